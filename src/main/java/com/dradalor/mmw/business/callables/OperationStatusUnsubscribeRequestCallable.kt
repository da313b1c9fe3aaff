/*
 * Counterpart of the subscribe callable: sends an unsubscribe request for one operation-status
 * href through CommunicationManager.sendCommand and returns Unit, with a timeout of 10000.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.OperationRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class OperationStatusUnsubscribeRequestCallable(private val mOperationStatusHref: String) :
    TimedCallable<Any> {
    override fun call() {
        val cmd = OperationRequestCreator.getUnsubscribeRequest(mOperationStatusHref)
        CommunicationManager.getInstance().sendCommand(cmd)
        return
    }

    override fun getTimeout() = 10000
    override fun setParams(params: List<Any>?) = Unit
}
