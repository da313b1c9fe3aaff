package com.dradalor.unifiedbackend.leap.zone.requests

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

/**
 * Leap zone update serializer.
 */
internal object LeapZoneUpdateSafeSerializer :
    SafeSerializer<LeapZoneUpdateModel>(LeapZoneUpdateModel.serializer())
