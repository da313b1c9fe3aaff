/*
 * Represents a daily schedule resource addressed by its href, serialized with
 * kotlinx.serialization and exposed through LeapHrefModel.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.ResourceHref
import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledStateSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only href lacks a default, so input without it fails to decode; name and enabledState stay
 * mutable, unlike href and parent.
 */
@Serializable
class LeapDailySchedule(
    @SerialName("href")
    override val href: String,

    @SerialName("Name")
    var name: String? = null,

    @SerialName("Parent")
    val parent: ResourceHref? = null,

    @SerialName("EnabledState")
    @Serializable(EnabledStateSafeSerializer::class)
    var enabledState: EnabledState? = null,

) : LeapHrefModel
