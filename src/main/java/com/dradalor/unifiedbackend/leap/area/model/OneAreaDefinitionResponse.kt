/*
 * Response body whose JSON object carries one area definition under the "Area" key.
 */
package com.dradalor.unifiedbackend.leap.area.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OneAreaDefinitionResponse(
    @SerialName("Area") val area: AreaResourceModel,
)
