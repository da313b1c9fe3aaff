/*
 * Sends MMW a subscription request for event status changes via sendCommand. call() returns
 * nothing, so status changes are not delivered through this task; setParams ignores its input.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable to subscribe to event status change events from MMW.
 */
class EventStatusSubscriptionCallable : TimedCallable<Unit> {
    override fun getTimeout(): Int = 10000

    @Throws(Exception::class)
    override fun call() {
        CommunicationManager.getInstance().sendCommand(EventRequestCreator.getAllEventStatusSubscriptionRequest())
    }

    override fun setParams(params: List<Any?>) {}
}
