/*
 * Applies timer create and delete notifications to the overview's zone href list by writing a new
 * list back through setData, then logs the result.
 */
package com.dradalor.unifiedbackend.countdowntimer.updatecallbacks

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG
import com.dradalor.unifiedbackend.logger.Logger

class TimerUpdate(private var timerOverviewLAG: CountdownTimerOverviewLAG) : ITimerUpdate {

    override fun onCreated(timer: CountdownTimer) {
        // Passing through an insertion-ordered set keeps existing positions and skips a repeat, so
        // [a, b] plus a stays [a, b].
        var timerOverviewList = timerOverviewLAG.timerList.data.value.toMutableSet()
        timerOverviewList.add(timer.AssociatedZone.href)
        // copy keeps the current access mode, unlike the repository load, which sets it to RX.
        timerOverviewLAG.timerList.setData(timerOverviewLAG.timerList.data.copy(value = timerOverviewList.toList()))

        Logger.info("TimerUpdate - onCreated: Timer=$timer, timerOverviewList=${timerOverviewLAG.timerList.data}")
    }

    override fun onDeleted(timer: CountdownTimer) {
        var timerOverviewList = timerOverviewLAG.timerList.data.value.toMutableList()
        // remove drops only the first matching href, so a list holding the same zone twice keeps
        // one entry.
        timerOverviewList.remove(timer.AssociatedZone.href)
        timerOverviewLAG.timerList.setData(timerOverviewLAG.timerList.data.copy(value = timerOverviewList))

        Logger.info("TimerUpdate - onDeleted: Timer=$timer, timerOverviewList=${timerOverviewLAG.timerList.data}")
    }

}
