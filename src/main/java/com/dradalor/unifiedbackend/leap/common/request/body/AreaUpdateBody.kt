/*
 * Serializable LeapRequestBody subtype that wraps one required LeapAreaUpdateModel under the Area
 * property.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAreaUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class AreaUpdateBody(
    val Area: LeapAreaUpdateModel,
) : LeapRequestBody()
