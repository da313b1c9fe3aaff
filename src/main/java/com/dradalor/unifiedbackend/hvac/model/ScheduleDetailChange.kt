/*
 * Partial schedule edit: a null field means unchanged; isChanged reports any set field.
 */
package com.dradalor.unifiedbackend.hvac.model

import java.time.DayOfWeek

data class ScheduleDetailChange(
    val name: String? = null,
    val days: Set<DayOfWeek>? = null
) {
    fun isChanged() = name != null || days != null
}
