/*
 * Request body holding one DailyEventUpdate, which kotlinx.serialization writes under the
 * capitalized JSON key DailyEvent.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.DailyEventUpdate
import kotlinx.serialization.Serializable

@Serializable
class DailyEventUpdateBody (
    val DailyEvent: DailyEventUpdate
): LeapRequestBody()
