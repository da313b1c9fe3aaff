/*
 * Pages through on-lights status with a LeapPager, blocking the calling thread inside runBlocking.
 * It returns only the zones that ZoneHelper.isLightingZone accepts.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.pagesource.OnLightsStatusPageSource
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.paging.LeapPager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.fetchResult
import com.dradalor.mmw.helper.ZoneHelper
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.runBlocking

class OnLightsReadCallable(
    private val context: Context,
) : TimedCallable<List<Zone>> {
    override fun call() = runBlocking {
        val onLightsPager =
            LeapPager(OnLightsStatusPageSource(context, CommunicationManager.getInstance()))
        val zones =
            onLightsPager.fetchResult<Zone>().data.filter { ZoneHelper.isLightingZone(it) }
        // An empty filtered result resets every zone's light level to 0 through
        // Zone.setAllLightsToLevel, as the log line says, and the empty list is still returned.
        if (zones.isEmpty()) {
            LutLog.d(
                LOGGER_TAG,
                "Setting all light levels to off",
            )
            Zone.setAllLightsToLevel(0)
        }
        zones
    }

    override fun getTimeout(): Int {
        return 10000
    }

    override fun setParams(params: List<Any>?) = Unit

    companion object {
        /**
         * Tag for the LutLog calls above, taken from this class's simple name.
         */
        private val LOGGER_TAG = OnLightsReadCallable::class.java.simpleName
    }
}
