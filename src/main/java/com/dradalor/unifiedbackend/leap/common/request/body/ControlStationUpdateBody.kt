/*
 * Serializable LeapRequestBody subtype holding one LeapControlStationUpdateModel; having no
 * default, ControlStation must appear when decoding.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapControlStationUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class ControlStationUpdateBody(
    val ControlStation: LeapControlStationUpdateModel,
) : LeapRequestBody()
