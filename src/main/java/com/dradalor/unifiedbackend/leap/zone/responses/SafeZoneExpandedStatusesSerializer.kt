package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusExpandedModel
import com.dradalor.unifiedbackend.utility.SafeSerializer

/**
 * Each list element is handled by a SafeSerializer of the model, so an unreadable element is
 * dropped.
 */
object SafeZoneExpandedStatusesSerializer :
    NonNullListSerializer<LeapZoneStatusExpandedModel>(SafeSerializer(LeapZoneStatusExpandedModel.serializer()))
