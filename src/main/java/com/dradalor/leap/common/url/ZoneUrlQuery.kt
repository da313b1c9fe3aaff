/*
 * The zone path with a query appended, rendered as "/zone?<query>".
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class ZoneUrlQuery(query: Query) : LeapQueryUrl(ZoneUrl, query), IZoneUrl
