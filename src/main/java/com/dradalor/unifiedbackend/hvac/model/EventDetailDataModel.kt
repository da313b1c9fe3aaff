/*
 * Holds an event's full state: href, name, enabled flag, time of day, temperature scale and set
 * points.
 */
package com.dradalor.unifiedbackend.hvac.model

import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode

import kotlinx.datetime.LocalTime

/**
 * HvacControlMode lets one event hold either Single or Dual set point values.
 */
data class EventDetailDataModel(
    val href: DailyEventHref,
    val name: String,
    val enabledState: Boolean,
    val timeOfDay: LocalTime,
    val temperatureScale: TemperatureScale,
    val setPointValues: HvacControlMode<SetPointValues>,
)
