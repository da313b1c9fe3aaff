/*
 * Subscribes to zone status updates by sending one subscribe request for "/zone/status". It
 * neither waits for a reply nor returns one.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class ZoneStatusSubscriptionCallable : TimedCallable<Unit> {

    private val timeout = 10000

    override fun getTimeout(): Int {
        return timeout
    }

    override fun call() {
        // The path is fixed here, and setParams() cannot change it.
        val zoneStatusUrl = "/zone/status"
        val subscriptionReq = BaseRequestCreator.getBaseSubscribeRequest(zoneStatusUrl, true)
        CommunicationManager.getInstance().sendCommand(subscriptionReq)
    }

    override fun setParams(params: MutableList<Any>?) {}
}
