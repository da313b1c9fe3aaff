/*
 * Checks three list extensions on Peripheral. withLowBatteryBadges and withTimerBadge return
 * peripherals whose states reflect device statuses and countdown timers, and filterUnique drops
 * repeated ids. Every peripheral built by zone starts with no states, so any state seen after a
 * call came from that call.
 */
package com.dradalor.unifiedbackend.peripheralstatus

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.BatteryLevelState
import com.dradalor.leap.common.model.BatteryStatus
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.filterUnique
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.withLowBatteryBadges
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.withTimerBadge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.time.Duration.Companion.minutes

/** Badges the cache refresh strategies put on collected peripherals (CacheRefreshStrategyUtils). */
class PeripheralBadgesTest {
    /**
     * Every peripheral has one device, /device/5, so only battery statuses for that href apply to
     * it. The level is nullable so an unknown level can be tested.
     */
    private fun zone(id: String, level: Int?, name: String = "Lamp") = Peripheral(
        id = id, name = name, type = PeripheralType.Dimmed, sortOrder = null, parentAreaHref = "/area/2",
        parentAreaName = "Kitchen", devices = listOf(DevicePeripheral("/device/5", id, null)), states = emptySet(),
        defaultIcon = null, isFavorite = false, level = level, tilt = null, isFresh = true
    )

    /**
     * Ties a battery state to the device href given.
     */
    private fun battery(device: String, state: BatteryLevelState) =
        DeviceStatus(Device = LeapResource(DeviceHref(device)), BatteryStatus = BatteryStatus(state))

    /**
     * All timers share one href and a 10-minute duration; only the zone and enabled state vary.
     */
    private fun timer(zone: String, state: EnabledState) =
        CountdownTimer(CountdownTimerHref("/countdowntimer/1"), 10.minutes, state, LeapResource(ZoneHref(zone)))

    @Test
    fun lowBatteryFollowsTheDeviceStatusOfAPeripheralsDevice() {
        val low = listOf(zone("/zone/1", 100)).withLowBatteryBadges(listOf(battery("/device/5", BatteryLevelState.Bad)))
        assertTrue(PeripheralState.LowBattery in low.single().states)
        // a status of another device, a good battery or no statuses clear it
        assertEquals(emptySet<PeripheralState>(), low.withLowBatteryBadges(listOf(battery("/device/6", BatteryLevelState.Bad))).single().states)
        assertEquals(emptySet<PeripheralState>(), low.withLowBatteryBadges(listOf(battery("/device/5", BatteryLevelState.Good))).single().states)
        assertEquals(emptySet<PeripheralState>(), low.withLowBatteryBadges(null).single().states)
    }

    @Test
    fun anEnabledTimerBadgesItsZoneActiveOrInactiveByLevel() {
        val timers = listOf(timer("/zone/1", EnabledState.Enabled), timer("/zone/3", EnabledState.Disabled))
        // /zone/1 has an enabled timer, /zone/2 has none and /zone/3 has a disabled one, so only
        // the first is badged.
        val badged = listOf(zone("/zone/1", 80), zone("/zone/2", 80), zone("/zone/3", 80)).withTimerBadge(timers)
        assertEquals(listOf(setOf(PeripheralState.TimerActive), emptySet(), emptySet()), badged.map { it.states })
        // The same enabled timer gives TimerActive at level 80 but TimerInactive at level 0.
        assertEquals(setOf(PeripheralState.TimerInactive), listOf(zone("/zone/1", 0)).withTimerBadge(timers).single().states)
        // a peripheral whose level is unknown is not active
        assertEquals(setOf(PeripheralState.TimerInactive), listOf(zone("/zone/1", null)).withTimerBadge(timers).single().states)
    }

    @Test
    fun aPeripheralCollectedTwiceIsListedOnceWithTheLaterCopy() {
        // /zone/1 appears first and third. The result keeps the first position but takes the third
        // copy's data.
        val unique = listOf(zone("/zone/1", 0), zone("/zone/2", 0), zone("/zone/1", 0, name = "Renamed")).filterUnique()
        assertEquals(listOf("/zone/1", "/zone/2"), unique.map { it.id })
        assertEquals("Renamed", unique.first().name)
    }
}
