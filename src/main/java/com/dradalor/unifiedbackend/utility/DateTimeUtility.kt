/*
 * Turns a DayOfWeek into its localized day name by calling the matching L10n week-item function.
 */
package com.dradalor.unifiedbackend.utility

import java.time.DayOfWeek

fun DayOfWeek.localizedString(): String {
    // The six named days map directly; else catches only SATURDAY, the one DayOfWeek value not
    // listed.
    return when (this) {
        DayOfWeek.SUNDAY -> L10n.weekItemSunday()
        DayOfWeek.MONDAY -> L10n.weekItemMonday()
        DayOfWeek.TUESDAY -> L10n.weekItemTuesday()
        DayOfWeek.WEDNESDAY -> L10n.weekItemWednesday()
        DayOfWeek.THURSDAY -> L10n.weekItemThursday()
        DayOfWeek.FRIDAY -> L10n.weekItemFriday()
        else -> L10n.weekItemSaturday()
    }
}
