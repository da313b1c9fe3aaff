/*
 * Wraps one NaturalLightOptimizationStatus as a ResponseBody for kotlinx.serialization.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The overridden value is serialized under the key NaturalLightOptimizationStatus, not under its
 * property name.
 */
@Serializable
class OneNaturalLightOptimizationStatus(
    @SerialName("NaturalLightOptimizationStatus") override val value: NaturalLightOptimizationStatus
) :
    ResponseBody<NaturalLightOptimizationStatus>()
