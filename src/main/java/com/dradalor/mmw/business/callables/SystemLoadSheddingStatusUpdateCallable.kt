package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.requestcreator.SystemLoadSheddingRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * The callable that sends the value that we wish to update the LoadShedding state to
 * and returns the updated state from the system as an [EnableStateEnum].
 *
 * @property context
 * @property enabled
 */
class SystemLoadSheddingStatusUpdateCallable(private val context: Context, private val enabled: EnableStateEnum):
    TimedCallable<EnableStateEnum> {

    override fun call(): EnableStateEnum {
        val request = SystemLoadSheddingRequestCreator.getStatusUpdateRequest(enabled)
        val responses = CommunicationManager.getInstance().sendCommandBlocking(context, request)
        // The result is the state the system reports back, not the requested value. A null or
        // empty list, or a first response that is not an EnableStateEnum, throws
        // InvalidObjectException.
        return (responses?.firstOrNull() as? EnableStateEnum)
            ?: throw InvalidObjectException("Invalid list found")
    }

    override fun setParams(params: MutableList<Any>) {
        // No-op
    }

    override fun getTimeout() = 10000
}
