/*
 * Wraps natural light optimization statuses as a serializable response body.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under "NaturalLightOptimizationStatuses" with a custom list serializer, and the list
 * is exposed as the base body's value.
 */
@Serializable
class MultipleNaturalLightOptimizationStatus(
    @SerialName("NaturalLightOptimizationStatuses")
    @Serializable(SafeNaturalLightOptimizationStatusesSerializer::class)
    override val value: List<NaturalLightOptimizationStatus>
) : ResponseBody<List<NaturalLightOptimizationStatus>>()
