/*
 * Response body holding a single control station model, which kotlinx.serialization reads and
 * writes under the key "ControlStation".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ControlStationModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneControlStationDefinition(
    @SerialName("ControlStation")
    override val value: ControlStationModel
) : ResponseBody<ControlStationModel>()
