/*
 * Reads several devices in one bulk blocking request built from the given hrefs and returns them
 * as Device objects, using a timeout of 10000.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class BulkDeviceReadCallable(private val appContext: Context, private val deviceHrefs: List<String>) : TimedCallable<List<Device>> {

    @Throws(Exception::class)
    override fun call(): List<Device> {
        val deviceSummaryReadRequest = DeviceRequestCreator.getBulkDevicesReadRequest(deviceHrefs)
        val result = CommunicationManager.getInstance().sendCommandBlocking(appContext, deviceSummaryReadRequest)
        // Only the first element is type-checked. A null, empty or non-Device result throws
        // InvalidObjectException, so this method never returns an empty list.
        return if (result.isNullOrEmpty() || result[0] !is Device) throw InvalidObjectException("Invalid result found") else result as List<Device>
    }

    override fun getTimeout() = 10000

    /**
     * Parameters passed here are ignored; the hrefs come only from the constructor.
     */
    override fun setParams(params: MutableList<out Any>?) {
    }
}
