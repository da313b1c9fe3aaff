package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * Decodes one ZoneStatusExpanded; one that fails to decode reads as null.
 */
object SafeZoneStatusExpandedSerializer : SafeSerializer<ZoneStatusExpanded>(ZoneStatusExpanded.serializer())
