package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * Decodes one ZoneStatus; one that fails to decode reads as null.
 */
object SafeZoneStatusSerializer : SafeSerializer<ZoneStatus>(ZoneStatus.serializer())
