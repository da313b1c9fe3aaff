/*
 * Lists each status badge a component can show, pairing it with the drawable resource that renders
 * it.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge

import com.dradalor.mmw.R

enum class BadgeVariant(val resource: Int) {
    LOWBATTERY(R.drawable.lutrondesignsystem_badge_lowbattery),
    WARNING(R.drawable.lutrondesignsystem_badge_warning),
    NLO(R.drawable.lutrondesignsystem_badge_nlo),
    OCCUPANCY(R.drawable.lutrondesignsystem_badge_occupancy),
    TIMERON(R.drawable.lutrondesignsystem_badge_timer),
    /**
     * TIMERON and TIMEROFF point at the same drawable, so the two look identical.
     */
    TIMEROFF(R.drawable.lutrondesignsystem_badge_timer)
}
