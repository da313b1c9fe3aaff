/*
 * Fan mode list serializer built on NonNullListSerializer, handing each element to
 * FanModeSafeSerializer.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.NonNullListSerializer

object FanModeSafeListSerializer : NonNullListSerializer<FanMode>(FanModeSafeSerializer)
