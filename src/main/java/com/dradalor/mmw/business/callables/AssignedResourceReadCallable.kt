/*
 * Reads, for one preset and one area, the list of strings returned by the assignable resource
 * filter request. The request is sent blocking and without a cache cleaner. Both hrefs must be
 * set, or requireNotNull throws before sending.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.AssignableResourceRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable

class AssignedResourceReadCallable(
        private val appContext: Context,
        private val preset: Preset,
        private val area: Area
) : TimedCallable<List<String>> {

    override fun getTimeout() = 10000

    @Throws(Exception::class)
    override fun call(): List<String> {
        val presetHref = preset.href
        val areaHref = area.href
        requireNotNull(presetHref) { "Preset href should not be null." }
        requireNotNull(areaHref) { "Area href should not be null." }

        val request = AssignableResourceRequestCreator.getFilterReadRequest(presetHref, areaHref)
        val result = CommunicationManager.getInstance().sendCommandBlocking(appContext, request)
        // Only the first element is checked for String. A null, empty or differently typed result
        // is logged and turned into an empty list.
        return (if (result.isNullOrEmpty() || result[0] !is String) {
            LutLog.d(LOGGER_TAG, "Couldn't read the assignable resource list.")
            listOf<String>()
        } else result) as List<String>
    }

    override fun setParams(params: List<Any>?) {
    }
}
