/*
 * Deletes the event at eventHref in MMW with a blocking request. The timeout defaults to 90000 ms,
 * and @JvmOverloads gives Java callers a two-argument constructor that uses this default.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable for deleting an Event in MMW
 */
class EventDeleteCallable @JvmOverloads constructor(private val appContext: Context,
                                                    private val eventHref: String,
                                                    private val timeout: Int = 90000) : TimedCallable<Unit?> {

    override fun getTimeout(): Int = timeout
    @Throws(Exception::class)
    override fun call(): Unit? {
        // The reply is ignored, so only an exception thrown by the send marks a failure.
        CommunicationManager.getInstance().sendCommandBlocking(appContext, EventRequestCreator.getDeleteRequest(eventHref))
        return null
    }

    override fun setParams(params: List<Any?>?) {}
}
