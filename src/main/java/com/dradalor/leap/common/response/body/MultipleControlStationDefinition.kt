/*
 * Response body that wraps a list of control station models as its value, serialized under the
 * ControlStations key by SafeControlStationsSerializer.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ControlStationModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleControlStationDefinition (
    @Serializable(with = SafeControlStationsSerializer::class)
    @SerialName("ControlStations")
    override val value: List<ControlStationModel>
) : ResponseBody<List<ControlStationModel>>()
