/*
 * Callback contract for being told when a countdown timer is created or deleted.
 */
package com.dradalor.unifiedbackend.countdowntimer.updatecallbacks

import com.dradalor.leap.common.model.CountdownTimer

interface ITimerUpdate {
    fun onCreated(timer: CountdownTimer)
    fun onDeleted(timer: CountdownTimer)
}
