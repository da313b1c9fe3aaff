/*
 * Deserializes lists of LeapZoneStatusExpanded, keeping only the entries the element serializer
 * could turn into objects and dropping the nulls.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapZoneStatusExpandedSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeZoneExpandedStatusesSerializer : NonNullListSerializer<LeapZoneStatusExpanded>(
    SafeLeapZoneStatusExpandedSerializer
)
