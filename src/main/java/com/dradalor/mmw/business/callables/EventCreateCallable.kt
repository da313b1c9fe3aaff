/*
 * Creates an Event in MMW by sending a create request built from the constructor's event and
 * blocking for the reply, with an 8000 ms timeout. The first returned domain object is handed back
 * as the created event.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Callable for creating an Event in MMW.
 */
class EventCreateCallable(private val appContext: Context,
                          private val event: Event) : TimedCallable<Event> {
    override fun getTimeout(): Int = 8000

    @Throws(Exception::class)
    override fun call(): Event {
        val domainObjects = CommunicationManager.getInstance().sendCommandBlocking(appContext, EventRequestCreator.requestCreateEvent(event))
        // A null reply, an empty list or a non-Event first element all raise
        // InvalidObjectException.
        if (domainObjects == null || domainObjects.isEmpty() || domainObjects[0] !is Event) {
            throw InvalidObjectException("Couldn't create the event")
        }
        return domainObjects[0] as Event
    }

    override fun setParams(params: List<Any?>?) {}
}
