/*
 * Deserializes LeapZone lists and leaves out entries that the element serializer decodes as null.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapZoneSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeZonesSerializer : NonNullListSerializer<LeapZone>(
    SafeLeapZoneSerializer
)
