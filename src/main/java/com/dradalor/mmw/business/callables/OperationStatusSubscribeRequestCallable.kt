/*
 * Subscribes to one operation-status href by handing an OperationRequestCreator subscribe request
 * to the shared CommunicationManager's sendCommand; call returns Unit and keeps no result.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.OperationRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class OperationStatusSubscribeRequestCallable(private val mOperationStatusHref: String) :
    TimedCallable<Any> {
    override fun call() {
        val cmd = OperationRequestCreator.getSubscribeRequest(mOperationStatusHref)
        CommunicationManager.getInstance().sendCommand(cmd)
        return
    }

    override fun getTimeout() = 10000
    override fun setParams(params: List<Any>?) = Unit
}
