/*
 * Response body holding a single Area, serialized under the "Area" key.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Area
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneAreaDefinition(
    @SerialName("Area")
    override val value: Area,
) : ResponseBody<Area>()
