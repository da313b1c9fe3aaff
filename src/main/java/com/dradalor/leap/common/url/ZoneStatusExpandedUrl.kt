/*
 * Fixed path "/zone/status/expanded"; query wraps it with a filter to make a query URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object ZoneStatusExpandedUrl : LeapPathUrl(ZoneStatusUrl.url + "/expanded"), IZoneStatusExpandedUrl {
    fun query(query: Query) = ZoneStatusExpandedUrlQuery(query)
}
