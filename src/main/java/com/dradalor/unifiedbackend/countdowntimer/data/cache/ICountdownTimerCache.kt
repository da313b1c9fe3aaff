/*
 * Contract for a store of countdown timers addressed by zone href; both remove overloads report
 * whether an entry was deleted, and getAll may return null.
 */
package com.dradalor.unifiedbackend.countdowntimer.data.cache

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.ZoneHref

interface ICountdownTimerCache {
    fun remove(associatedZoneHref: ZoneHref): Boolean
    fun remove(href: CountdownTimerHref): Boolean
    fun add(timer: CountdownTimer)
    fun addAll(timers: List<CountdownTimer>)
    fun get(associatedZoneHref: ZoneHref): CountdownTimer?
    fun getAll(): List<CountdownTimer>?
}
