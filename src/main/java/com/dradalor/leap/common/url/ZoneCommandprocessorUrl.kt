/*
 * Zone command processor path, formed by appending "/commandprocessor" to ZoneUrl.url, which can
 * be turned into a query URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object ZoneCommandprocessorUrl : LeapPathUrl(ZoneUrl.url + "/commandprocessor"), IZoneCommandprocessorUrl {
    
    /**
     * Each call wraps the given query in a new ZoneCommandprocessorUrlQuery based on this path.
     */
    fun query(query: Query): ZoneCommandprocessorUrlQuery {
        return ZoneCommandprocessorUrlQuery(query)
    }
    
}
