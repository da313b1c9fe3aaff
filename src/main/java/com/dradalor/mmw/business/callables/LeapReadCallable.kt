/*
 * Performs one blocking read of the given URL through the shared CommunicationManager and returns
 * the resulting list.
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

class LeapReadCallable(private val context: Context, private val url: String) : TimedCallable<List<*>> {

    @Throws(RequestResponseProcessingException::class, LeapExceptionModel::class, IOException::class, InterruptedException::class, ExecutionException::class)
    override fun call(): List<*> {

        val request = BaseRequestCreator.getBaseReadRequest(url)
        // requireNotNull turns a null response into IllegalArgumentException, so callers get
        // either a list or an exception. Element types are not checked.
        return requireNotNull(CommunicationManager.getInstance().sendCommandBlocking(context, request))
    }

    override fun getTimeout(): Int = 10000

    /**
     * This is a no-op, because the URL is fixed at construction.
     */
    override fun setParams(params: MutableList<Any>?) {}
}
