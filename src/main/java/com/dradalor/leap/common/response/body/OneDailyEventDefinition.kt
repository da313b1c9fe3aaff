/*
 * Response body holding a single daily event, which serialization reads and writes under the key
 * "DailyEvent".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DailyEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneDailyEventDefinition(
    @SerialName("DailyEvent")
    override val value: DailyEvent
) : ResponseBody<DailyEvent>()
