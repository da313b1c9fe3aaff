/*
 * Operating status list serializer built on NonNullListSerializer, handing each element to
 * OperatingStatusesSafeSerializer.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.NonNullListSerializer

object OperatingStatusesSafeListSerializer : NonNullListSerializer<OperatingStatus>(OperatingStatusesSafeSerializer)
