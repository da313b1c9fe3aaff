/*
 * Serializes AffectedZone lists through NonNullListSerializer, handling each element with
 * AffectedZoneSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.NonNullListSerializer

internal object AffectedZonesSerializer : NonNullListSerializer<AffectedZone>(AffectedZoneSerializer)
