/*
 * Root path "/zone", with getters for its child path objects and a query builder that appends
 * filters.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object ZoneUrl : LeapPathUrl("/zone"), IZoneUrl {
    val commandprocessor: ZoneCommandprocessorUrl get() = ZoneCommandprocessorUrl
    val status: ZoneStatusUrl get() = ZoneStatusUrl

    fun query(query: Query) = ZoneUrlQuery(query)
}
