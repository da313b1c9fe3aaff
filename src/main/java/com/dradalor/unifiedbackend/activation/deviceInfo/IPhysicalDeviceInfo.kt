/*
 * Sets out the shared contract for discovered physical devices. Being sealed, all implementations
 * sit in this module and package. It derives the serial number from the metadata and supplies a
 * default state label and readiness rule, but leaves product data, cloning and assignment-fetch
 * status to each type.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.utility.L10n

sealed interface IPhysicalDeviceInfo {
    val physicalDeviceMetaData: PhysicalDeviceMetaData
    val serialNumber
        get() = physicalDeviceMetaData.serialNumber

    val productName: String
    val productImage: DeviceActivationImage

    var deviceState: PhysicalDeviceState

    /**
     * States other than the three listed, such as SELECTED, show the identified-lamp text with a
     * location prompt on a second line.
     */
    fun getDeviceStateString(): String {
        return when (deviceState) {
            PhysicalDeviceState.DISCONNECTED -> L10n.cannotConnectToLamp()
            PhysicalDeviceState.CONNECTED -> L10n.tryingToConnect()
            PhysicalDeviceState.SELECTING -> L10n.tryingToConnect()
            else -> L10n.identifiedLamp() + "\n" + L10n.lblSelectLocation()
        }
    }

    var lastHeardTime: Long

    fun clone(): IPhysicalDeviceInfo

    fun isAssignmentDataFetched(): Boolean


    /**
     * Only SELECTED, SELECTING and CONNECTED count as ready, so DISCONNECTED and any other state
     * return false.
     */
    fun isDeviceReadyForAssignment(): Boolean {
        return deviceState == PhysicalDeviceState.SELECTED ||
                deviceState == PhysicalDeviceState.SELECTING || deviceState == PhysicalDeviceState.CONNECTED
    }
}
