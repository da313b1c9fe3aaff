/*
 * Holds a response body whose Areas JSON key decodes, through SafeAreasSerializer, into the list
 * given as value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Area
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleAreaDefinition(
    @SerialName("Areas")
    @Serializable(SafeAreasSerializer::class)
    override val value: List<Area>
) : ResponseBody<List<Area>>()
