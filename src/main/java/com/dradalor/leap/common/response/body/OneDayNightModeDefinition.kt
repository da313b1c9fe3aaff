/*
 * Response body that holds one DayNightMode as ResponseBody's generic value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DayNightMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value is read and written under the field name DayNightMode instead of value.
 */
@Serializable
class OneDayNightModeDefinition(
    @SerialName("DayNightMode")
    override val value: DayNightMode,
) : ResponseBody<DayNightMode>()
