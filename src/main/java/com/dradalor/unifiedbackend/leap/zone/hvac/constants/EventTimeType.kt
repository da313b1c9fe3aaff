/*
 * Serializable enum with two time kinds; kotlinx encodes each constant by its name.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class EventTimeType {
    FixedTime,
    Astronomic
}
