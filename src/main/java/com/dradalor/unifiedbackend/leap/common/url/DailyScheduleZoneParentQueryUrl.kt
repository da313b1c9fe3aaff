/*
 * Filters DailyScheduleUrl with WhereEquals so Parent.href must equal the zone href's url.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapQueryUrl
import com.dradalor.unifiedbackend.leap.common.url.base.WhereEquals

class DailyScheduleZoneParentQueryUrl(href: ZoneHref) : LeapQueryUrl(DailyScheduleUrl, WhereEquals("Parent.href", href.url)), IDailyScheduleUrl
