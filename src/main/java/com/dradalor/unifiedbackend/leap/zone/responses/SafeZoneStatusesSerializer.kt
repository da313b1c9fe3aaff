package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusModel
import com.dradalor.unifiedbackend.leap.zone.SafeZoneStatusSerializer

/**
 * Same wrapper as the expanded variant, with SafeZoneStatusSerializer handling each element.
 */
object SafeZoneStatusesSerializer :
    NonNullListSerializer<LeapZoneStatusModel>(SafeZoneStatusSerializer)
