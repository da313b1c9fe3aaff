/*
 * Wraps a ZoneUpdateModel as a serializable request body, whose serialized field name is the
 * capitalized property name Zone.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ZoneUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class ZoneUpdateBody (
    val Zone: ZoneUpdateModel
) : RequestBody()
