/*
 * Holds the decoded status of a natural light optimization resource: its own status href, a
 * LeapResource wrapping the linked optimization href, and an enabled state that may be null. Each
 * href type and the enabled state are read by their own custom serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.EnabledStateSafeSerializer
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefSerializer
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatusSerializer

import kotlinx.serialization.Serializable

/**
 * No property carries a SerialName, so the property names are the JSON keys; this is why
 * NaturalLightOptimization and EnabledState are capitalized.
 */
@Serializable
data class NaturalLightOptimizationStatus(
    @Serializable(with = NaturalLightOptimizationHrefStatusSerializer::class)
    val href: NaturalLightOptimizationHrefStatus,
    val NaturalLightOptimization: LeapResource<@Serializable(with = NaturalLightOptimizationHrefSerializer::class) NaturalLightOptimizationHref>,
    @Serializable(with = EnabledStateSafeSerializer::class)
    val EnabledState: EnabledState?
)
