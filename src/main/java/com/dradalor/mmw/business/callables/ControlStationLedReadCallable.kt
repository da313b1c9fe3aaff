/*
 * Sends a blocking LED status read request for the control station at the given href and returns
 * Unit, so no response data is handed back to the caller. Failures from the send surface as the
 * exceptions declared on call.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.requestcreator.ControlStationRequestCreator
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.IOException
import java.util.concurrent.ExecutionException

class ControlStationLedReadCallable(
    private val context: Context,
    private val controlStationHref: String
) : TimedCallable<Unit> {

    override fun getTimeout(): Int = 10000

    override fun setParams(params: MutableList<Any?>?) {}

    @Throws(
        RequestResponseProcessingException::class,
        LeapExceptionModel::class,
        IOException::class,
        InterruptedException::class,
        ExecutionException::class
    )
    override fun call() {
        // The href string goes to the request creator as given, with no null or empty check here.
        val leapRequest = ControlStationRequestCreator.getLedStatusReadRequest(controlStationHref)
        CommunicationManager.getInstance().sendCommandBlocking(context, leapRequest)
    }
}
