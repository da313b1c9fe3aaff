/*
 * Sets the enabled state of the event at href in MMW by sending a blocking update request. The
 * reply is ignored and call() returns null, so an exception from the send is the only sign of
 * failure. All inputs come from the constructor.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable for updating the enabled state of an Event in MMW
 */
class EventStatusUpdateCallable(private val appContext: Context,
                                private val href: String,
                                private val enabled: EnableStateEnum) : TimedCallable<Unit?> {
    override fun getTimeout(): Int = 10000

    @Throws(Exception::class)
    override fun call(): Unit? {
        CommunicationManager.getInstance().sendCommandBlocking(appContext, EventRequestCreator.updateEventEnabledStateStatus(href, enabled))
        return null
    }

    override fun setParams(params: List<Any?>?) {}
}
