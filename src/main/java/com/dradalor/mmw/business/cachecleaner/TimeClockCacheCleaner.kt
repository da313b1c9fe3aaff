package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.TimeClock

class TimeClockCacheCleaner(private val removeStaleChildEvents: Boolean) :
    ICacheCleaner<TimeClock>() {
    override fun clean(shouldNotBeDeleted: List<TimeClock>?) {
        // A null keep-list deletes nothing here, not every time clock.
        shouldNotBeDeleted?.let { currentTimeClocks ->
            // Find all stale time clocks
            val allTimeClocks = TimeClock.loadAll()
            val staleTimeClocks = allTimeClocks.subtract(currentTimeClocks)
            // Cleaning all stale time clocks
            staleTimeClocks.forEach { it.delete() }

            // Each kept clock's own events are passed as the keep-list to an EventCacheCleaner
            // scoped to that clock.
            if (removeStaleChildEvents) {
                // Find all stale events and delete them
                currentTimeClocks.forEach { timeClock ->
                    val staleEvents = timeClock.events
                    // Determine stale events
                    EventCacheCleaner(timeClock).clean(staleEvents)
                }
            }
        }
    }
}
