/*
 * Keeps countdown timers in memory keyed by their associated zone's href, so each zone holds at
 * most one timer and a later add replaces it. getAll yields a list copy only once addAll has run,
 * and removals never clear that flag.
 */
package com.dradalor.unifiedbackend.countdowntimer.data.cache

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.ZoneHref

class CountdownTimerCache : ICountdownTimerCache {
    private val zoneHrefToTimerMap = mutableMapOf<ZoneHref, CountdownTimer>()
    private var didAddAll = false

    override fun remove(associatedZoneHref: ZoneHref): Boolean {
        return zoneHrefToTimerMap.remove(associatedZoneHref) != null
    }

    override fun remove(href: CountdownTimerHref): Boolean {
        // Linear scan by timer href; only the first matching entry is removed, so any other zone
        // holding a timer with the same href keeps it.
        val entry = zoneHrefToTimerMap.entries.firstOrNull { it.value.href == href }
        return (entry?.key?.let { zoneHrefToTimerMap.remove(it) }) != null
    }

    override fun add(timer: CountdownTimer) {
        zoneHrefToTimerMap[timer.AssociatedZone.href] = timer
    }

    override fun addAll(timers: List<CountdownTimer>) {
        timers.forEach { timer -> zoneHrefToTimerMap[timer.AssociatedZone.href] = timer }
        didAddAll = true
    }

    override fun get(associatedZoneHref: ZoneHref): CountdownTimer? {
        return zoneHrefToTimerMap[associatedZoneHref]
    }

    // Null until a complete list has been stored through addAll.
    override fun getAll(): List<CountdownTimer>? = if (didAddAll) zoneHrefToTimerMap.values.toList() else null
}
