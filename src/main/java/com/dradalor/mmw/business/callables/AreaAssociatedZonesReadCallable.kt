/*
 * Fetches the zones linked to one area with a single blocking request. It passes along a
 * `ZoneCacheCleaner` built from the locally loaded `Area`, and checks each response before
 * returning it as a `Zone`.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.AreaRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.cachecleaner.ZoneCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Read the associated zones of the requested area
 */
class AreaAssociatedZonesReadCallable(private val context: Context, private val areaHref: String) :
    TimedCallable<List<Zone>> {
    override fun getTimeout(): Int = 30000

    override fun setParams(params: MutableList<Any>?) {
        // no need to set processing parameters from here
    }

    override fun call(): List<Zone> {
        val readRequest = AreaRequestCreator.getAssociatedZonesReadRequest(areaHref)
        // The area is loaded from local storage by the same href that the request targets, and is
        // only used to build the cache cleaner.
        val area = Area.load(areaHref)
        val cacheCleaner = ZoneCacheCleaner(area)

        CommunicationManager.getInstance().sendCommandBlocking(
            context, readRequest, cacheCleaner
        )?.let {
            // `require` throws `IllegalArgumentException` at the first non-`Zone` element, so one
            // wrong element fails the whole call; an empty response returns an empty list.
            return it.map { response ->
                require(response is Zone)
                response
            }
        }

        // A null response and an empty response both return an empty list; only this log line
        // tells them apart.
        LutLog.d(LOGGER_TAG, "Received null associated zones for area = $areaHref")
        return emptyList()
    }
}
