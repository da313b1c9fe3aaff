/*
 * Holds the areas under the JSON key Areas, decoding them with SafeAreaDefinitionsSerializer
 * instead of the default list serializer.
 */
package com.dradalor.unifiedbackend.leap.area.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MultipleAreaDefinitionResponse(
    @SerialName("Areas")
    @Serializable(SafeAreaDefinitionsSerializer::class)
    val areas: List<AreaResourceModel>,
)
