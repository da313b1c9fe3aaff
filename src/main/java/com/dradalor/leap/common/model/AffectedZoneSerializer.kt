/*
 * Wraps the plugin-generated AffectedZone serializer in SafeSerializer, reused by
 * AffectedZonesSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

internal object AffectedZoneSerializer : SafeSerializer<AffectedZone>(AffectedZone.serializer())
