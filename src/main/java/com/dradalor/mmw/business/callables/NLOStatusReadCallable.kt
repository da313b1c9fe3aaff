/*
 * Sends a blocking status read for the NLO at nloHref, logs the request, and returns null without
 * passing any status data back to the caller.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable

class NLOStatusReadCallable(private val context: Context, private val nloHref: String) : TimedCallable<Unit> {
    @Throws(Exception::class)
    override fun call(): Unit? {
        // The variable holds the request model built for nloHref.
        val nloRequestCreator: LeapRequestResponseModel = NLORequestCreator.getStatusReadRequest(nloHref)
        LutLog.i(LOGGER_TAG, "Sending NLO status Read Request: $nloRequestCreator")
        // The response is discarded, and the call only blocks until the read completes or throws.
        CommunicationManager.getInstance().sendCommandBlocking(context, nloRequestCreator)
        return null
    }
    override fun getTimeout(): Int = 10000

    override fun setParams(params: List<Any>) {}
}
