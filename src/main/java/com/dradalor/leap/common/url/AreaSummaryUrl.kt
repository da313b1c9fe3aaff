/*
 * Singleton path URL formed by adding "/summary" to AreaUrl's URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object AreaSummaryUrl : LeapPathUrl(AreaUrl.url + "/summary"), IAreaSummaryUrl {
    /**
     * Pairs this URL with a query, giving an AreaSummaryUrlQuery.
     */
    fun query(query: Query) = AreaSummaryUrlQuery(query)
}
