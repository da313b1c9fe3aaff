/*
 * Serializable model of a daily event resource that maps LEAP's capitalized JSON keys onto
 * properties. Only href is required; the other properties default to null when absent.
 * EnabledState is decoded through EnabledStateSafeSerializer, and enabledState is the only mutable
 * property.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.model.LeapEventTimeOfDay
import com.dradalor.unifiedbackend.leap.ResourceHref
import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledStateSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapDailyEvent(
    override val href: String,
    @SerialName("Parent")
    val parent: ResourceHref? = null,
    @SerialName("Name")
    val name: String? = null,
    @SerialName("EnabledState")
    @Serializable(EnabledStateSafeSerializer::class)
    var enabledState: EnabledState? = null,
    @SerialName("TimeOfDay")
    val timeOfDay: LeapEventTimeOfDay? = null,
    @SerialName("Action")
    val action : LeapDailyEventAction? = null
) : LeapHrefModel
