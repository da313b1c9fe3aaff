/*
 * Serializable model that carries a single Time value in EventTime.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.time.Time

import kotlinx.serialization.Serializable

@Serializable
data class DayNightModeProperty(
    val EventTime: Time
)
