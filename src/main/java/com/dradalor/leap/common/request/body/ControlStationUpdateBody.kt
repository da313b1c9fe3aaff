/*
 * Wraps a control station update model as a serializable request body whose single field is named
 * "ControlStation".
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ControlStationUpdateModel

import kotlinx.serialization.Serializable

@Serializable
class ControlStationUpdateBody(
    val ControlStation: ControlStationUpdateModel
) : RequestBody()
