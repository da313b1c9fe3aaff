/*
 * Sends a status subscription request for one NLO through the shared CommunicationManager. It runs
 * as a TimedCallable that reports a timeout of 10000 and takes no parameters.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable

class NLOStatusSubscribeCallable(private val nlo: NLO) : TimedCallable<Any> {
    override fun call() {
        val statusHref = nlo.href
        // An NLO with a null href sends nothing, and call still returns normally.
        statusHref?.let {
            val subsRequest = NLORequestCreator.getStatusSubscribeRequest(statusHref)
            LutLog.i(LOGGER_TAG, "Sending NLO Status Subscription Request: $subsRequest")
            CommunicationManager.getInstance().sendCommand(subsRequest)
        }
        return
    }

    override fun getTimeout() = 10000
    override fun setParams(params: List<Any>?) = Unit
}
