/*
 * Unfiltered expanded status path for all zones, built as ZoneStatusUrl's url plus EXPANDED.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object ZoneExpandedStatusUrl : LeapPathUrl(ZoneStatusUrl.url + EXPANDED), IZoneExpandedStatusUrl
