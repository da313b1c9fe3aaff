/*
 * Fallback fetcher: every fetch call throws TimeclockEventsNotSupportedException carrying the
 * localized alert_update_to_use_schedules string and never returns a list.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Event

internal class NotSupportedTimeclockEventFetcher(private val context: Context) : ITimeclockEventFetcher {
    @Throws(TimeclockEventsNotSupportedException::class)
    override suspend fun fetch(): List<Event> {
        throw TimeclockEventsNotSupportedException(context.getString(R.string.alert_update_to_use_schedules))
    }
}
