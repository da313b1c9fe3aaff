/*
 * Singleton that hands LeapZoneStatus's nested Serializer object, not serializer(), to
 * SafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapZoneStatusSerializer : SafeSerializer<LeapZoneStatus>(LeapZoneStatus.Serializer)
