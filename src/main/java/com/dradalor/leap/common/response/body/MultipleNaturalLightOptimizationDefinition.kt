/*
 * Wraps natural light optimization definitions as a serializable response body.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalLightOptimization
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under "NaturalLightOptimizations" with a custom list serializer; the list is exposed
 * as the base body's value.
 */
@Serializable
class MultipleNaturalLightOptimizationDefinition(
    @SerialName("NaturalLightOptimizations")
    @Serializable(SafeNaturalLightOptimizationsSerializer::class)
    override val value: List<NaturalLightOptimization>
) : ResponseBody<List<NaturalLightOptimization>>()
