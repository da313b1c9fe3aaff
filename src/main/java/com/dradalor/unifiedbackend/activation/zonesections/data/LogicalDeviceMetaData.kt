/*
 * Derives display and capability data for a device from its type, class and model number. The
 * product name, image and instruction text are computed once, at construction, from the device
 * type and model. When the type is null, the name and image fall back to an unknown label and
 * image. All capability checks and the discovery-mode support check delegate to the
 * DeviceClassEnum mapped from the device class.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceMetaData
import com.dradalor.unifiedbackend.activation.enums.Discoverability
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.daugo.ProductNameAndImageHelper
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.daugo.datamodel.isCCXLightSource
import com.dradalor.unifiedbackend.daugo.datamodel.isDelayedShade
import com.dradalor.unifiedbackend.daugo.datamodel.isHybridKeypad
import com.dradalor.unifiedbackend.daugo.datamodel.isOneWayDevice
import com.dradalor.unifiedbackend.daugo.datamodel.isShade
import com.dradalor.unifiedbackend.daugo.datamodel.supportedDiscoveryMode
import com.dradalor.unifiedbackend.utility.L10n

data class LogicalDeviceMetaData(val deviceType: DeviceType?, val deviceClass: DeviceClass, val modelNumber: String? = null) : IDeviceMetaData {
    override val deviceClassEnum = DeviceClassEnum.from(deviceClass)

    val productName = deviceType?.let { ProductNameAndImageHelper.productName(it, modelNumber) } ?: L10n.lblUnknown()

    val productImage = deviceType?.let { ProductNameAndImageHelper.activationImage(it, modelNumber) } ?: DeviceActivationImage.Unknown

    /**
     * Unlike the name and image, this has no fallback and stays null when deviceType is null.
     */
    val instructionString = deviceType?.let { ProductNameAndImageHelper.instructionString(it, modelNumber) }

    /**
     * A null raw class becomes DeviceClass(0u) before it is mapped to the enum.
     */
    constructor(deviceType: DeviceType?, deviceClass: UInt?, modelNumber: String?) : this(deviceType, DeviceClass(deviceClass ?: 0u), modelNumber)

    override fun isOneWayDevice(): Boolean {
        return this.deviceClassEnum.isOneWayDevice()
    }

    override fun isHybridKeypad(): Boolean {
        return this.deviceClassEnum.isHybridKeypad()
    }

    override fun isCCXLightSource(): Boolean {
        return this.deviceClassEnum.isCCXLightSource()
    }

    override fun isShade(): Boolean {
        return this.deviceClassEnum.isShade()
    }

    override fun isDelayedShade(): Boolean {
        return this.deviceClassEnum.isDelayedShade()
    }

    /**
     * AUTO is accepted for every device. SEARCH needs TOUCHLESS in the class's supported discovery
     * modes, and PRESS needs TOUCH. The when is exhaustive, so any new DiscoveryModeType must be
     * handled here.
     */
    fun isModeSupported(discoveryModeType: DiscoveryModeType) : Boolean {
        return when(discoveryModeType) {
            DiscoveryModeType.AUTO -> { true }
            DiscoveryModeType.SEARCH -> { this.deviceClassEnum.supportedDiscoveryMode().contains(Discoverability.TOUCHLESS) }
            DiscoveryModeType.PRESS -> { this.deviceClassEnum.supportedDiscoveryMode().contains(Discoverability.TOUCH) }
        }
    }
}
