/*
 * Holds a schedule reference that is either set to an href, left unmodified (marked by an empty
 * href) or unset (null href).
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import kotlinx.serialization.Serializable

private const val UNMODIFIED_HREF = ""

@Serializable(with = DailyScheduleSerializer::class)
sealed class DailyScheduleSelection(val href: String?) {
    class Set(href: String) : DailyScheduleSelection(href)
    class Unmodified : DailyScheduleSelection(UNMODIFIED_HREF)
    class Unset : DailyScheduleSelection(null)
}
