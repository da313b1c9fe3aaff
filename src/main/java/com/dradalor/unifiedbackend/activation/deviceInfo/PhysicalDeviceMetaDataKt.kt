/*
 * Matches a physical device to a logical one by equal device class enum alone, ignoring the
 * serial.
 */
@file:JvmName("PhysicalDeviceMetaDataKt")

package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData

fun PhysicalDeviceMetaData.assignableTo(another: LogicalDeviceMetaData): Boolean {
    return deviceClassEnum == another.deviceClassEnum
}
