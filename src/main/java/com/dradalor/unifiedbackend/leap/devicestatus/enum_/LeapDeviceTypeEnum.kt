package com.dradalor.unifiedbackend.leap.devicestatus.enum_

/**
 * A device's LEAP DeviceType is the LEAP part's DeviceType.
 */
typealias LeapDeviceTypeEnum = com.dradalor.leap.common.model.DeviceType
