/*
 * Sends a blocking update that sets one link's operating mode and returns null, since only the
 * side effect matters.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.LeapOperatingModeEnum
import com.dradalor.leaplib.requestcreator.LinkRequestCreator
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.util.concurrent.ExecutionException

class LinkStatusUpdateCallable(private val context: Context, private val linkHref: String, private val operatingMode: LeapOperatingModeEnum) : TimedCallable<Void> {

    /**
     * This is the same 30000 as the delete callable, longer than the 10000 used for reads.
     */
    override fun getTimeout(): Int = 30000

    @Throws(RequestResponseProcessingException::class, LeapExceptionModel::class, IOException::class, InterruptedException::class, ExecutionException::class)
    override fun call(): Void? {

        // The request is built from linkHref and operatingMode alone, and the link's current state
        // is not read first.
        val updateRequest = LinkRequestCreator.getStatusUpdateRequest(linkHref, operatingMode)
        // The response is dropped, and any exception propagates out of call.
        CommunicationManager.getInstance().sendCommandBlocking(context, updateRequest)
        return null
    }

    override fun setParams(params: List<Any>?) {}
}
