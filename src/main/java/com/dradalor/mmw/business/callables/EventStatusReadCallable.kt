/*
 * Asks MMW for the status of every event via sendCommand. call() neither reads nor returns a
 * reply, so no statuses come back through this task; it takes no parameters.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable to read all event statuses from MMW.
 */
class EventStatusReadCallable : TimedCallable<Unit> {
    override fun getTimeout(): Int = 30000

    @Throws(Exception::class)
    override fun call() {
        CommunicationManager.getInstance().sendCommand(EventRequestCreator.allEventsStatus)
    }

    override fun setParams(params: List<Any?>) {}
}
