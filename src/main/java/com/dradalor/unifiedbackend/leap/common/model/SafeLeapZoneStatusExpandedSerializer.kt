/*
 * Singleton that hands LeapZoneStatusExpanded's nested Serializer object, not a generated
 * serializer(), to SafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapZoneStatusExpandedSerializer : SafeSerializer<LeapZoneStatusExpanded>(LeapZoneStatusExpanded.Serializer)
