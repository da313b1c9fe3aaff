/*
 * The same SafeSerializer wrapping, applied to the non-expanded LeapZoneStatus.Serializer.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeZoneStatusSerializer :
    SafeSerializer<LeapZoneStatus>(LeapZoneStatus.Serializer)
