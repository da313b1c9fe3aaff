/*
 * Sends a single blocking command that assigns an address to an unaddressed device, identified by
 * its href and serial number, with the given IP address and device class. The call returns
 * nothing; the command responses are not read.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class AddressDeviceCallable(
    private val context: Context,
    private val unaddressedDeviceHref: String,
    private val serialNumber: Long,
    private val ipAddress: String,
    private val deviceClass: UInt
) : TimedCallable<Any> {

    override fun getTimeout(): Int = 30000
    override fun setParams(params: MutableList<Any>?) {
        // no need to set processing parameters from here
    }

    override fun call() {
        // call address device
        val commandRequest = DeviceRequestCreator.getAddressDeviceCreateRequest(
            unaddressedDeviceHref,
            serialNumber,
            ipAddress,
            deviceClass.toLong()
        )
        CommunicationManager.getInstance().sendCommandBlocking(
            context,
            commandRequest
        )
    }
}
