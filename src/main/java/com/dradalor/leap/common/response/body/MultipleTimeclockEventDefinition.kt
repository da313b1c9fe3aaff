/*
 * Response body that carries a list of timeclock events, serialized under the field name
 * "TimeclockEvents".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.TimeclockEventModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is read and written by SafeTimeclockEventsSerializer in place of the default list
 * serializer.
 */
@Serializable
class MultipleTimeclockEventDefinition(
    @SerialName("TimeclockEvents")
    @Serializable(with = SafeTimeclockEventsSerializer::class)
    override val value: List<TimeclockEventModel>,
) : ResponseBody<List<TimeclockEventModel>>()
