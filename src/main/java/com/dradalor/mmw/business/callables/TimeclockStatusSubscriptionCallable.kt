/*
 * Builds the time clock status subscription request with false and passes it to sendCommand rather
 * than sendCommandBlocking, discarding its result, so call yields only Unit.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.TimeClockRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Enable time clock status subscription to be received from Design Kit
 *
 */
class TimeclockStatusSubscriptionCallable: TimedCallable<Any?> {

    override fun call() {
        TimeClockRequestCreator.getTimeclockStatusSubscriptionRequest(false).run {
            CommunicationManager.getInstance().sendCommand(this)
        }
    }

    override fun setParams(params: MutableList<Any>) {}

    override fun getTimeout() = 10000
}
