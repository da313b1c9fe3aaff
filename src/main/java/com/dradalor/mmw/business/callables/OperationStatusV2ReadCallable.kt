/*
 * Sends a parameterless OperationStatusV2 read request through sendCommand and returns null at
 * once, so call gives the caller no data, matching its Void type.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.OperationStatusV2RequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class OperationStatusV2ReadCallable : TimedCallable<Void> {
    override fun call(): Void? {
        CommunicationManager.getInstance()
            .sendCommand(OperationStatusV2RequestCreator.getReadRequest())
        return null
    }

    override fun getTimeout() = 10000
    override fun setParams(params: List<Any>?) = Unit
}
