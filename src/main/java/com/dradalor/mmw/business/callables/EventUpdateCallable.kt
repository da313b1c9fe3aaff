/*
 * Sends the constructor's Event to MMW as an update request and blocks for the reply, which is
 * discarded. call() always returns null, so callers see a failure only as an exception from the
 * send.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable for updating the Event in MMW.
 */
class EventUpdateCallable(private val appContext: Context,
                          private val event: Event) : TimedCallable<Unit?> {
    override fun getTimeout(): Int = 10000

    @Throws(Exception::class)
    override fun call(): Unit? {
        CommunicationManager.getInstance().sendCommandBlocking(appContext, EventRequestCreator.requestUpdateEvent(event))
        return null
    }

    override fun setParams(params: List<Any?>?) {}
}
