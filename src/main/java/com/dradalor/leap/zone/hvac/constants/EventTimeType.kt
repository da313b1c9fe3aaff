/*
 * The two event timing kinds, fixed or astronomic, each serialized as its constant name.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class EventTimeType {
    FixedTime,
    Astronomic
}
