/*
 * Expanded zone status path, filtered to zones whose Zone.ControlType equals one of the given
 * types, matched by enum constant name.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapQueryUrl
import com.dradalor.unifiedbackend.leap.common.url.base.WhereEquals
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType

class ZoneExpandedStatusControlTypeUrl(
    controlTypes: List<ZoneControlType>
) : LeapQueryUrl(
    path = ZoneExpandedStatusUrl,
    WhereEquals("Zone.ControlType", controlTypes.map { it.name })
),
    IZoneExpandedStatusUrl
