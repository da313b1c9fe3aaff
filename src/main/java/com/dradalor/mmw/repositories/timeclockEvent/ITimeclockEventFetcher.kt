/*
 * Contract for loading timeclock events, where fetching may throw when they are unsupported.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import com.dradalor.mmw.datastore.dao.generated.Event

interface ITimeclockEventFetcher {
    @Throws(TimeclockEventsNotSupportedException::class)
    suspend fun fetch(): List<Event>
}
