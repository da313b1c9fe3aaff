package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.daugo.ProductNameAndImageHelper
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Represents the Unified Layer data model for BLE device information.
 */

data class BleDeviceInfo(
    override val physicalDeviceMetaData: PhysicalDeviceMetaData,                              // Metadata of the physical device
    val bleFormFactor: BleFormFactor,                                                           // Form Factor (Device Type) of the device
    val systemType: BleDeviceSystemType,                                                        // System Type of the device
    val bleMode: BleMode,                                                                       // BLE mode of the device
    val bleClaimingStatus: ClaimingStatus,                                                      // Claiming status of the device
    val discoveryMode: DiscoveryMode,                                                           // Discovery mode of the device
    val fwRevision: String,                                                                     // FW revision of the device
    val nativeDevice: IBleNativeDevice,                                                         // Native BLE Device
    var bleAssignmentData: BleAssignmentData,                                                   // Assignment Data associated with BLE Device
    override var lastHeardTime: Long,                                                           // Timestamp of when device status was last updated
    override var deviceState: PhysicalDeviceState,                                              // Current state of the device (See PhysicalDeviceState)
) : IPhysicalDeviceInfo {

    // Derived, not constructor inputs, so the generated equals, hashCode, toString and copy ignore
    // them; copy and clone recompute them in init.
    override val productName: String
    override val productImage: DeviceActivationImage

    // Both depend only on device class and form factor, so they stay fixed for the object's
    // lifetime.
    init {
        productName = ProductNameAndImageHelper.productName(
            deviceClassEnum = physicalDeviceMetaData.deviceClassEnum, bleFormFactor = bleFormFactor
        )

        productImage = ProductNameAndImageHelper.activationImage(
            deviceClassEnum = physicalDeviceMetaData.deviceClassEnum, bleFormFactor = bleFormFactor
        )
    }

    /**
     * Clones the BleDeviceInfo object.
     */
    override fun clone(): BleDeviceInfo {
        // Passes the current field values into a new instance. Metadata, native device and
        // assignment data stay the same object references, so only reassigning a var stays local
        // to the clone.
        return BleDeviceInfo(
            physicalDeviceMetaData = physicalDeviceMetaData,
            bleFormFactor = bleFormFactor,
            systemType = systemType,
            bleMode = bleMode,
            bleClaimingStatus = bleClaimingStatus,
            discoveryMode = discoveryMode,
            fwRevision = fwRevision,
            nativeDevice = nativeDevice,
            bleAssignmentData = bleAssignmentData,
            lastHeardTime = lastHeardTime,
            deviceState = deviceState
        )
    }

    /**
     * Tells whether the assignment data of the device has been fetched.
     */
    override fun isAssignmentDataFetched() = bleAssignmentData.isFetched()
}
