/*
 * Asks for device configuration to be retransferred to a set of devices with one blocking request,
 * then wraps the returned href list in a ProgressResourcesLeapModel. Cast and null failures on the
 * response are logged and rethrown as InvalidObjectException; any other exception passes through
 * unchanged.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ProgressResourcesLeapModel
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class RetransferDeviceConfigurationRequestCallable(
    private val appContext: Context,
    private val deviceHrefs: Set<String>,
) : TimedCallable<ProgressResourcesLeapModel<*>> {

    override fun call(): ProgressResourcesLeapModel<*> {
        var params: ProgressResourcesLeapModel<Any?>
        try {
            val deviceHrefList = CommunicationManager.getInstance().sendCommandBlocking(
                appContext,
                DeviceRequestCreator.getRetransferDeviceConfigurationRequest(deviceHrefs)
            ) as MutableList<LeapHrefModel>
            params =
                ProgressResourcesLeapModel(
                    null,
                    deviceHrefList
                )
        } catch (e: Exception) {
            if (e is ClassCastException || e is NullPointerException) {
                LutLog.e(
                    LOGGER_TAG,
                    "got exception when trying to cast response",
                    e
                )
                throw InvalidObjectException("unable to cast response as List<LeapHrefModel>")
            }
            throw e
        }
        return params
    }

    override fun getTimeout(): Int {
        // Returns 0, unlike the 10000 or 30000 that the other callables in this package return.
        return 0
    }

    override fun setParams(params: List<Any>?) = Unit
}
