/*
 * The expanded zone-status path plus a query, rendered as "/zone/status/expanded?<query>".
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class ZoneStatusExpandedUrlQuery(query: Query) : LeapQueryUrl(ZoneStatusExpandedUrl, query), IZoneStatusExpandedUrl
