/*
 * Deserializes LeapZoneStatus lists and removes every entry the element serializer returns as
 * null.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapZoneStatusSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeZoneStatusesSerializer : NonNullListSerializer<LeapZoneStatus>(
    SafeLeapZoneStatusSerializer
)
