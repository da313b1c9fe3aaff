/*
 * Loads schedule events from the backend and returns an empty list instead of null. Timeclocks are
 * read first with cleanEventCache set to false, and then events are read with the optional query
 * parameters. The companion's two strings are ready-made ScheduleType filters for queryParams.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import android.content.Context
import com.dradalor.leaplib.requestcreator.BaseRequestCreator
import com.dradalor.mmw.business.callables.TimeclockReadCallable
import com.dradalor.mmw.communication.syncFramework.syncCallables.EventsReadCallable
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.taskframework.callSuspending

internal class TimeclockEventFetcher(private val appContext: Context, private val queryParams: String? = null) : ITimeclockEventFetcher {

    companion object {
        /**
         * The schedule type values include literal double quotes inside the string passed to the
         * request creator.
         */
        val dayOfWeekQueryParam: String = BaseRequestCreator.getCommandQueryParameter("ScheduleType", "\"DayOfWeek\"")
        val byDateQueryParam: String = BaseRequestCreator.getCommandQueryParameter("ScheduleType", "\"ByDate\"")
    }

    override suspend fun fetch(): List<Event> {
        // prefetch timeclocks
        TimeclockReadCallable(appContext, cleanEventCache = false).callSuspending()
        // A null events result becomes an empty list, so callers cannot tell "no events" from "no
        // result".
        return EventsReadCallable(appContext, queryParams).callSuspending() ?: listOf()
    }
}
