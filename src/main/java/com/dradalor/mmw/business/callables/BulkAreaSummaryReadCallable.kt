/*
 * Reads the summaries of several areas in one bulk blocking request built from the given hrefs,
 * using a timeout of 10000.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.AreaRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class BulkAreaSummaryReadCallable(private val appContext: Context, private val areaHrefs: List<String>) : TimedCallable<List<Area>> {

    @Throws(Exception::class)
    override fun call(): List<Area> {
        val deviceSummaryReadRequest = AreaRequestCreator.getBulkAreasSummaryReadRequest(areaHrefs)
        val result = CommunicationManager.getInstance().sendCommandBlocking(appContext, deviceSummaryReadRequest)
        // Only the first element is type-checked. A null, empty or non-Area result throws
        // InvalidObjectException, so this method never returns an empty list.
        return if (result.isNullOrEmpty() || result[0] !is Area) throw InvalidObjectException("Invalid result found") else result as List<Area>
    }

    override fun getTimeout() = 10000

    override fun setParams(params: List<Any?>?) {
    }
}
