/*
 * Sends one blocking request that sets the enabled state of the time clock at the given href, with
 * a 10000 timeout and no parameters read after construction.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.requestcreator.TimeClockRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class TimeClockStatusUpdateCallable(
    private val appContext: Context,
    private val timeClockHref: String,
    private val enabledState: EnableStateEnum
) : TimedCallable<Unit> {

    override fun call(): Unit? {
        TimeClockRequestCreator.updateTimeClockEnabledStateStatus(
            timeClockHref,
            enabledState
        ).also {
            // The send's result is dropped, and call returns null whenever the send does not
            // throw, so callers learn only whether an exception occurred.
            CommunicationManager.getInstance()
                .sendCommandBlocking(
                    appContext,
                    it,
                    null,
                )
        }
        return null
    }

    override fun getTimeout() = 10000

    override fun setParams(params: MutableList<Any>?) {
        // No-op
    }
}
