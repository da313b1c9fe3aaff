/*
 * Carries timeclock models as a serializable response body; the Timeclocks key maps to value, and
 * SafeTimeclocksSerializer handles the list.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.TimeclockModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleTimeclockDefinition(
    @SerialName("Timeclocks")
    @Serializable(with = SafeTimeclocksSerializer::class)
    override val value: List<TimeclockModel>
) : ResponseBody<List<TimeclockModel>>()
