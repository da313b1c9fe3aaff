package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusModel
import com.dradalor.unifiedbackend.utility.SafeSerializer

/**
 * Same wrapper as the expanded variant, with a SafeSerializer of the model handling each element.
 */
object SafeZoneStatusesSerializer :
    NonNullListSerializer<LeapZoneStatusModel>(SafeSerializer(LeapZoneStatusModel.serializer()))
