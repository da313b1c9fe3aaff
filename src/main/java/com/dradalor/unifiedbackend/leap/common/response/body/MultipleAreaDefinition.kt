/*
 * A response body whose value is a list of areas.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleAreaDefinition(
    @SerialName("Areas")
    @Serializable(with = SafeAreasSerializer::class)
    override val value: List<LeapArea>,
) : LeapResponseBody<List<LeapArea>>()
