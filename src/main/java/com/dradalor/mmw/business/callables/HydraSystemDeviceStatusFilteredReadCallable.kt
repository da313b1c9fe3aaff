/*
 * Sends one blocking filtered status read for the set of device hrefs given to the constructor.
 * The reply is not returned, so call() yields null.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.IOException
import java.util.concurrent.ExecutionException

class HydraSystemDeviceStatusFilteredReadCallable(
    private val context: Context,
    private val deviceHrefs: Set<String>
):TimedCallable<Any> {
    @Throws(
        RequestResponseProcessingException::class,
        LeapExceptionModel::class,
        IOException::class,
        InterruptedException::class,
        ExecutionException::class
    )
    override fun call(): Any? {
        // The set is passed on as given, and the request creator decides how an empty set is
        // treated.
        CommunicationManager.getInstance().sendCommandBlocking(
            context,
            DeviceRequestCreator.getMultipleDeviceStatusFilteredReadRequest(deviceHrefs)
        )
        return null
    }

    override fun setParams(params: List<*>?) {
        // Not needed for this operation
    }

    override fun getTimeout(): Int {
        return 10 * 1000
    }

}
