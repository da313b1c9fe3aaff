/*
 * Expanded status path of one zone, built as the ZoneStatusHref url for that zone plus EXPANDED.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class ZoneStatusExpandedUrl(
    val zoneHref: ZoneHref
) : LeapPathUrl(ZoneStatusHref(zoneHref).url + EXPANDED)
