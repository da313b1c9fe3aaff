/*
 * Subscribes to LED status for one control station by building a subscribe request from its href
 * and sending it with sendCommand, which takes no Context and yields no result here.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.ControlStationRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class ControlStationLedStatusSubscribeCallable(private val controlStationHref: String) : TimedCallable<Unit> {
    override fun getTimeout(): Int = 10000

    override fun setParams(params: MutableList<Any?>?) {}

    override fun call() {
        val leapRequest =
            ControlStationRequestCreator.getLedStatusSubscribeRequest(controlStationHref)
        CommunicationManager.getInstance().sendCommand(leapRequest)
    }
}
