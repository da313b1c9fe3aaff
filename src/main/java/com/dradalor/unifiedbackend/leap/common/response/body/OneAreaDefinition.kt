/*
 * Response body that holds a single area, read from the "Area" key of the payload.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneAreaDefinition(
    @SerialName("Area")
    override val value: LeapArea
) : LeapResponseBody<LeapArea>()
