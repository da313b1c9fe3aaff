/*
 * Response body that holds one control station model, taken from the "ControlStation" key.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapControlStationModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Here the base body's generic value is fixed to the control station model type.
 */
@Serializable
class OneControlStationDefinition(
    @SerialName("ControlStation")
    override val value: LeapControlStationModel,
) : LeapResponseBody<LeapControlStationModel>()
