/*
 * Exposes LeapZoneStatusExpanded.Serializer, wrapped in SafeSerializer, as one reusable serializer
 * object.
 */
package com.dradalor.unifiedbackend.leap.zone

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeZoneStatusExpandedSerializer :
    SafeSerializer<LeapZoneStatusExpanded>(LeapZoneStatusExpanded.Serializer)
