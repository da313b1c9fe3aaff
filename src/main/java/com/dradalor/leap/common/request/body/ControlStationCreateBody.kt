/*
 * Wraps a control station creation model as a serializable request body whose single field is
 * named "ControlStation".
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ControlStationCreateModel

import kotlinx.serialization.Serializable

@Serializable
class ControlStationCreateBody(
    val ControlStation: ControlStationCreateModel
) : RequestBody()
