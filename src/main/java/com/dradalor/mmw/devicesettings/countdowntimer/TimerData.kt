/*
 * Tracks whether one zone appears in the countdown-timer overview's timer list and reports each
 * change through the optional callback. The constructor evaluates the list's current data once and
 * then subscribes to later updates, both going through the same handler.
 */
package com.dradalor.mmw.devicesettings.countdowntimer

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

class TimerData(val zoneHref: String, val timerOverviewLAG: CountdownTimerOverviewLAG, val onChange: ((Boolean) -> Unit)? = null) {

    /**
     * Null until the first readable data arrives, so that first update always counts as a change
     * and triggers onChange, whether the zone is present or not.
     */
    private var hasTimer: Boolean? = null

    init {
        this.handleDataChange(timerOverviewLAG.timerList.data)
        this.timerOverviewLAG.timerList.observe(this::handleDataChange)
    }

    private fun handleDataChange(data: BasicData<List<ZoneHref>, Unit>) {
        LutLog.i(LOGGER_TAG, "handleDataChange: existing hasTimer=${this.hasTimer}, data=$data")
        // Data without read access is ignored and leaves the last known state untouched.
        if (!data.mode.contains(AccessMode.R)) {
            return
        }

        data.value.contains(ZoneHref(this.zoneHref)).let { hasTimer ->
            if (hasTimer != this.hasTimer) {
                this.hasTimer = hasTimer
                this.onChange?.let { it(hasTimer) }
            }
        }
    }
}
