/*
 * Wraps a ZoneStatusUpdate as a serializable request body; the capitalized property name
 * ZoneStatus becomes its serialized field name.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ZoneStatusUpdate
import kotlinx.serialization.Serializable

@Serializable
class ZoneStatusUpdateBody (
    val ZoneStatus: ZoneStatusUpdate
) : RequestBody()
