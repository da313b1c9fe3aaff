package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusExpandedModel
import com.dradalor.unifiedbackend.leap.zone.SafeZoneStatusExpandedSerializer

/**
 * Each list element is handled by SafeZoneStatusExpandedSerializer, not by the model's default
 * serializer.
 */
object SafeZoneExpandedStatusesSerializer :
    NonNullListSerializer<LeapZoneStatusExpandedModel>(SafeZoneStatusExpandedSerializer)
