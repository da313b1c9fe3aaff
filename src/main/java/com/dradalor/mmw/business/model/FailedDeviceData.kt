package com.dradalor.mmw.business.model

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum

/**
 * Data model to hold failed device data.
 */
data class FailedDeviceData(
    val deviceName: String?,
    val deviceHref: String?,
    val areaHref: String?,
    val deviceType: DeviceTypeEnum,
    var areaName: String? = null,
    val controlStationHref: String? = null,
    var controlStationName: String? = null,
    val zoneHref: String? = null,
    var zoneName: String? = null,
    var hasSingleZone: Boolean = false
)
