/*
 * Builds an LED status unsubscribe request for one control station href and sends it with
 * sendCommand, mirroring the subscribe callable and returning Unit.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.ControlStationRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class ControlStationLedStatusUnSubscribeCallable(private val controlStationHref: String) : TimedCallable<Unit> {
    override fun getTimeout(): Int = 10000

    override fun setParams(params: MutableList<Any?>?) {}

    @Throws(Exception::class)
    override fun call() {
        val leapRequest =
            ControlStationRequestCreator.getLedStatusUnsubscribeRequest(controlStationHref)
        // No Context or cache cleaner is passed, unlike the blocking reads in this package.
        CommunicationManager.getInstance().sendCommand(leapRequest)
    }
}
