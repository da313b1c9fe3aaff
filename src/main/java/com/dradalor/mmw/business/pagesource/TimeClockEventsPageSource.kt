/*
 * Pages time-clock events over LEAP. The context and CommunicationManager go to
 * BaseLeapPageSource; this class only builds the read request from optional query parameters and
 * checks that results are Event objects.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Event

class TimeClockEventsPageSource(
    context: Context,
    private val queryParams: String? = null,
    communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : BaseLeapPageSource<Event>(
    context, communicationManager
) {
    override fun getRequest(): LeapRequestResponseModel {
        // queryParams may be null and is handed unchanged to the request creator.
        return EventRequestCreator.readTimeclockEvents(queryParams)
    }

    override fun coerceResult(result: List<Any?>): List<Event> {
        // Any element that is not an Event, null included, throws IllegalArgumentException.
        require(result.all { it is Event })

        @Suppress("UNCHECKED_CAST")
        return result.filterIsInstance<Event>()
    }
}
