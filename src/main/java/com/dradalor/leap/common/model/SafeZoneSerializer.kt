package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * Decodes one Zone; one that fails to decode reads as null.
 */
object SafeZoneSerializer : SafeSerializer<Zone>(ZoneSerializer)
