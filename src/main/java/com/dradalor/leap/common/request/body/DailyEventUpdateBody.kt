/*
 * Serializable request body that holds one DailyEventUpdate under the property-named key
 * DailyEvent.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.DailyEventUpdate
import kotlinx.serialization.Serializable

@Serializable
class DailyEventUpdateBody(
    val DailyEvent: DailyEventUpdate,
) : RequestBody()
