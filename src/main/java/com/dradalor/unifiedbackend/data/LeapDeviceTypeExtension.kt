/*
 * Each predicate asks DeviceCategory which categories the device type belongs to and then tests
 * membership. A type listed under several categories therefore answers true for each of them.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.model.DeviceType

fun DeviceType.isKeypad(): Boolean {
    return DeviceCategory.forDeviceType(this).contains(DeviceCategory.Keypad)
}

fun DeviceType.isPico(): Boolean {
    return DeviceCategory.forDeviceType(this).contains(DeviceCategory.Pico)
}

fun DeviceType.isProcessor(): Boolean {
    return DeviceCategory.forDeviceType(this).contains(DeviceCategory.Processor)
}

fun DeviceType.isSensor(): Boolean {
    return DeviceCategory.forDeviceType(this).contains(DeviceCategory.Sensor)
}

fun DeviceType.isShade(): Boolean {
    return DeviceCategory.forDeviceType(this).contains(DeviceCategory.Shade)
}
