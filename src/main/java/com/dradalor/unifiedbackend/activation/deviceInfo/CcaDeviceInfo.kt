/*
 * Represents a device heard on the CCA link, built from a DeviceHeardModel by the companion
 * factory. The factory returns null for heard models it cannot map, and every new instance starts
 * CONNECTED. Product name and image are recomputed from device type and model number on every
 * read, so they always follow those two fields. State and last-heard time are mutable, and clone
 * gives callers a separate copy whose changes to them leave the original untouched.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.devicestatus.model.DeviceHeardModel
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.ProductNameAndImageHelper
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

import io.ktor.util.date.getTimeMillis

/**
 * lastHeardTime defaults to the creation time in milliseconds, so a freshly mapped device counts
 * as just heard.
 */
data class CcaDeviceInfo(
    override val physicalDeviceMetaData: PhysicalDeviceMetaData,
    val deviceType: DeviceType,
    val modelNumber: String?,
    internal val linkHref: LinkHref,
    val sessionHref: String?,
    override var lastHeardTime: Long = getTimeMillis(),
    override var deviceState: PhysicalDeviceState,
    val discoveryMode: DiscoveryMode
) : IPhysicalDeviceInfo {

    override val productName: String
        get() = ProductNameAndImageHelper.productName(deviceType, modelNumber)

    override val productImage: DeviceActivationImage
        get() = ProductNameAndImageHelper.activationImage(deviceType, modelNumber)

    /**
     * The data class copy duplicates every field, so changing deviceState or lastHeardTime on the
     * clone does not affect this instance.
     */
    override fun clone(): CcaDeviceInfo {
        return copy()
    }

    /**
     * A disconnected CCA device shows the flash-failure label instead of the shared cannot-connect
     * text, while every other state uses the interface default.
     */
    override fun getDeviceStateString(): String = when (deviceState) {
        PhysicalDeviceState.DISCONNECTED -> L10n.lblUnableToFlashDevice()
        else -> super.getDeviceStateString()
    }

    override fun isAssignmentDataFetched(): Boolean =
        true // do not fetch assignment data for `CCA` device type

    companion object {
        /**
         * Serial and model number may be null and still map. For example, a model with a link URL,
         * device class, device type and recognised discovery mechanism but no serial number still
         * yields a device.
         */
        internal fun from(heardModel: DeviceHeardModel): CcaDeviceInfo? {
            val serial = heardModel.SerialNumber
            val url = heardModel.Link?.href?.url
            val deviceClass = heardModel.DeviceClass
            val sessionHref =
                heardModel.UnassociatedDeviceDiscoverySession?.href?.url
            // This is null both when the mechanism is absent and when DiscoveryMode.from returns
            // null for it, and either case rejects the model below.
            val discoveryMode =
                heardModel.DiscoveryMechanism?.let { DiscoveryMode.from(it) }
            val deviceType = heardModel.DeviceType

            // An empty URL string is rejected the same way as a missing one.
            return if (url.isNullOrEmpty() || deviceClass == null || discoveryMode == null || deviceType == null) {
                Logger.warning("Unable to map heard model to the leap model " + heardModel)
                null
            } else CcaDeviceInfo(
                physicalDeviceMetaData = PhysicalDeviceMetaData(
                    serialNumber = serial,
                    deviceClass = heardModel.DeviceClass ?: DeviceClass()
                ),
                deviceType = deviceType,
                modelNumber = heardModel.ModelNumber,
                linkHref = LinkHref(url),
                sessionHref = sessionHref,
                deviceState = PhysicalDeviceState.CONNECTED,
                discoveryMode = discoveryMode

            )
        }
    }
}
