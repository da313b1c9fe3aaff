/*
 * Reads time clocks through a LeapPager over TimeClocksPageSource, passes fetchResult a
 * TimeClockCacheCleaner built from the cleanEventCache flag, and returns the data list it
 * collects.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import android.util.Log
import com.dradalor.mmw.business.cachecleaner.TimeClockCacheCleaner
import com.dradalor.mmw.business.pagesource.TimeClocksPageSource
import com.dradalor.mmw.communication.paging.LeapPager
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.fetchResult
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.runBlocking

/**
 * Read timeclocks from DK
 *
 * @property mContext
 * @property cleanEventCache
 */
class TimeclockReadCallable(
    private val mContext: Context,
    private val cleanEventCache: Boolean,
) : TimedCallable<List<TimeClock>> {

    /**
     * runBlocking holds the calling thread until paging ends, so call returns only the final list.
     */
    override fun call() = runBlocking {
        val pager = LeapPager(TimeClocksPageSource(mContext))
        val cleaner = TimeClockCacheCleaner(cleanEventCache)
        pager.fetchResult(
            cacheCleaner = cleaner,
        ).data.also {
            // An empty list is only logged as an error and is still returned.
            if (it.isEmpty()) {
                Log.e(LOGGER_TAG, "Read Result is list of empty TimeClocks")
            }
        }
    }

    override fun setParams(params: MutableList<Any>?) {
        // No-op
    }

    /**
     * This is 0, where the other callables here use 10000.
     */
    override fun getTimeout() = 0
}
