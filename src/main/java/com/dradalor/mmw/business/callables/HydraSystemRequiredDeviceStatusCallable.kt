/*
 * Builds the required-config-status request on each call() and hands it to a send action that is
 * fixed at construction.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * The private primary constructor holds that action, and callers pick one of the two public
 * constructors below.
 */
class HydraSystemRequiredDeviceStatusCallable private constructor(
    private val onRequestAction: (LeapRequestResponseModel) -> Unit
) : TimedCallable<Void> {

    override fun setParams(params: MutableList<Any>?) {
        // Not needed for this operation
    }

    override fun getTimeout(): Int {
        return 10 * 1000
    }

    @Throws
    override fun call(): Void? {
        onRequestAction(DeviceRequestCreator.getRequiredConfigStatus())
        return null
    }

    /**
     * With a Context the request goes through sendCommandBlocking. The no-argument constructor
     * below uses sendCommand, which takes no context.
     */
    constructor(context: Context) : this({ requestModel ->
        CommunicationManager.getInstance().sendCommandBlocking(
            context,
            requestModel
        )
    })

    constructor() : this({ requestModel ->
        CommunicationManager.getInstance().sendCommand(
            requestModel
        )
    })
}
