/*
 * Serializes a List of ZoneStatusExpanded with SafeZoneStatusExpandedSerializer for each element
 * and drops elements that decode to null.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SafeZoneStatusExpandedSerializer
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.serializer.NonNullListSerializer

object SafeZoneExpandedStatusesSerializer : NonNullListSerializer<ZoneStatusExpanded>(
    SafeZoneStatusExpandedSerializer
)
