/*
 * Sends one blocking delete request for the given href and discards the response. Failures reach
 * the caller as the declared exceptions.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.util.concurrent.ExecutionException

class LeapResourceDeleteCallable(private val appContext: Context, private val href: String) : TimedCallable<Unit>{

    @Throws(RequestResponseProcessingException::class, LeapExceptionModel::class, IOException::class, InterruptedException::class, ExecutionException::class)
    override fun call() {

        val deleteRequest = BaseRequestCreator.getBaseDeleteRequest(href)
        // The return value is ignored, so a null or empty response still completes normally.
        CommunicationManager.getInstance().sendCommandBlocking(appContext, deleteRequest)
    }

    /**
     * This allows 30000, three times the 10000 used by the read callables in this package.
     */
    override fun getTimeout(): Int {
        return 30000
    }

    /**
     * Parameters are ignored, because the href comes from the constructor.
     */
    override fun setParams(params: List<Any>?) {

    }

}
