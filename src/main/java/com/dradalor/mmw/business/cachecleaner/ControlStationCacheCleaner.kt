/*
 * Deletes an area's control stations that are not kept, and for each kept station runs a device
 * cleaner that keeps that station's current devices.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation

class ControlStationCacheCleaner @JvmOverloads constructor(private val area: Area, private val filterByHasButton: Boolean = false) : ICacheCleaner<ControlStation>() {

    override fun clean(shouldNotBeDeleted: List<ControlStation>?) {
        area.resetControlStations()
        // With filterByHasButton set, only keypad stations are candidates, so other stations are
        // not deleted by this cleaner.
        val all = if (filterByHasButton) {
            area.keypadControlStations as MutableList<ControlStation>
        } else {
            area.controlStations as MutableList<ControlStation>
        }
        area.resetControlStations()

        shouldNotBeDeleted?.let {
            all.removeAll(it)

            // Stations that are kept still get their stale devices cleaned
            it.forEach { station ->
                DeviceCacheCleaner(station).clean(station.devices)
            }
        }

        all.forEach { it.delete() }
    }
}
