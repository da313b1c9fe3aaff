/*
 * Pairs the zone command processor path with a query through LeapQueryUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

/**
 * Implementing IZoneCommandprocessorUrl lets both the queried form and the plain form be used
 * wherever that interface is expected.
 */
class ZoneCommandprocessorUrlQuery(query: Query) : LeapQueryUrl(ZoneCommandprocessorUrl, query),
                                                   IZoneCommandprocessorUrl {
    
}
