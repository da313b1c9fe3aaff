/*
 * An immutable description of one alert: the device, its name and area, an optional type and
 * resource name, and the alert's category.
 */
package com.dradalor.unifiedbackend.alerts.data

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.url.DeviceHref

data class AlertData(
    val deviceHref: DeviceHref,
    val deviceName: String,
    val deviceType: DeviceType? = null,
    val areaName: String,
    val resourceName: String? = null,
    val alertCategory: AlertCategory
)
