/*
 * Wraps a list of day/night modes as a response body stored under the serialized key
 * DayNightModes.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DayNightMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list goes through SafeDayNightModesSerializer instead of the default list serializer.
 */
@Serializable
class MultipleDayNightModeDefinition(
    @SerialName(value = "DayNightModes")
    @Serializable(with = SafeDayNightModesSerializer::class)
    override val value: List<DayNightMode>,
) : ResponseBody<List<DayNightMode>>()
