/*
 * Reads time-clock events through a LeapPager and returns them, blocking the calling thread until
 * the paging finishes. An error-free read also clears the stored project's needSyncForSchedules
 * flag.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.business.cachecleaner.EventCacheCleaner
import com.dradalor.mmw.business.pagesource.TimeClockEventsPageSource
import com.dradalor.mmw.communication.paging.LeapPager
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.fetchResult
import com.dradalor.taskframework.interfaces.TimedCallable

import kotlinx.coroutines.runBlocking

@StabilityInferred(parameters = 0)
class EventsReadCallable(
        private val context: Context,
        private val queryParams: String?,
        @VisibleForTesting
        private val leapPager: LeapPager<Event> = LeapPager(TimeClockEventsPageSource(context, queryParams))
) : TimedCallable<List<Event>> {
    override fun setParams(params: List<*>?) {
        // Stub Function
    }

    /**
     * The timeout is fixed here and does not depend on the params.
     */
    override fun getTimeout(): Int {
        return 0
    }

    override fun call(): List<Event> {
        val eventsData = ArrayList<Event>()

        runBlocking {
            // A new EventCacheCleaner is built for each call and handed to fetchResult.
            val result = leapPager.fetchResult(EventCacheCleaner(null))
            // Data is kept even when result.error is set, so a failed read can still return
            // whatever events were fetched.
            eventsData.addAll(result.data)

            // Schedules no longer need syncing once the events were read without error
            if (result.error == null) {
                // With no stored project, nothing is updated and the events are still returned.
                Project.load()?.apply {
                    needSyncForSchedules = false
                    update()
                }
            }
        }

        return eventsData
    }
}
