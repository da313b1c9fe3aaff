/*
 * Singleton that hands the separate LeapZoneSerializer, not a generated serializer(), to
 * SafeSerializer for LeapZone.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapZoneSerializer : SafeSerializer<LeapZone>(LeapZoneSerializer)
