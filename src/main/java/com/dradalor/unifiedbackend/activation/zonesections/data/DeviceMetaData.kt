/*
 * Pairs a device type with a nullable numeric class, and the second constructor takes the class
 * from its integer representation.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.unifiedbackend.datamodel.DeviceType

data class DeviceMetaData(
    val deviceType: DeviceType,
    val deviceClass : UInt?
) {
    constructor(
        deviceType: DeviceType,
        deviceClass: com.dradalor.leap.common.model.DeviceClass?
    ) : this(deviceType, deviceClass?.integerRepresentation)
}
