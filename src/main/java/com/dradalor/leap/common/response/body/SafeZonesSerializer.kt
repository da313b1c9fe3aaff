/*
 * Serializes a List of Zone through SafeZoneSerializer and drops elements that decode to null.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SafeZoneSerializer
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.serializer.NonNullListSerializer

object SafeZonesSerializer : NonNullListSerializer<Zone>(SafeZoneSerializer)
