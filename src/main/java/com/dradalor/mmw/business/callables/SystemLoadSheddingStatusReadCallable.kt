package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.requestcreator.SystemLoadSheddingRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * The callable that reads the system's load shedding's enabled state and returns
 * the state as an [EnableStateEnum].
 *
 * @property context
 */
class SystemLoadSheddingStatusReadCallable(private val context: Context) :
    TimedCallable<EnableStateEnum> {

    override fun call(): EnableStateEnum {
        val request = SystemLoadSheddingRequestCreator.getStatusReadRequest()
        val responses = CommunicationManager.getInstance().sendCommandBlocking(context, request)

        // Only the first response counts. A null list, an empty list or a first element that is
        // not an EnableStateEnum throws InvalidObjectException rather than returning a default.
        return (responses?.firstOrNull() as? EnableStateEnum)
            ?: throw InvalidObjectException("Invalid list found")
    }

    override fun setParams(params: MutableList<Any>) {
        // No-op
    }

    override fun getTimeout() = 10000
}
