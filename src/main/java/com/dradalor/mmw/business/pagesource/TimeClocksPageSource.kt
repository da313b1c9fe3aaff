/*
 * Pages time clocks over LEAP. The context and CommunicationManager go to BaseLeapPageSource; this
 * class only supplies the read request and checks that results are TimeClock objects.
 */
package com.dradalor.mmw.business.pagesource

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.TimeClockRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.TimeClock

class TimeClocksPageSource(
    context: Context,
    communicationManager: CommunicationManager = CommunicationManager.getInstance()
) : BaseLeapPageSource<TimeClock>(context, communicationManager) {

    override fun getRequest(): LeapRequestResponseModel {
        // The request takes no parameters, so every page is read with the same request.
        return TimeClockRequestCreator.readTimeClock()
    }

    override fun coerceResult(result: List<Any?>): List<TimeClock> {
        // Any element that is not a TimeClock, null included, throws IllegalArgumentException.
        require(result.all { it is TimeClock })

        @Suppress("UNCHECKED_CAST")
        return result.filterIsInstance<TimeClock>()
    }
}
