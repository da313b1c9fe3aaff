/*
 * Chooses the timeclock event fetcher from the shared system feature flags. When timeclocks are
 * not satisfied, the returned fetcher throws on fetch, and queryParams is ignored.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import android.content.Context
import com.dradalor.unifiedbackend.io.SharedIOManager

class TimeclockEventFetcherFactory {
    companion object {
        fun getInstance(appContext: Context, queryParams: String?): ITimeclockEventFetcher {
            return if (SharedIOManager.getInstance().system.features.timeclocks.satisfied()) {
                TimeclockEventFetcher(appContext, queryParams)
            }
            else {
                NotSupportedTimeclockEventFetcher(appContext)
            }
        }
    }
}
