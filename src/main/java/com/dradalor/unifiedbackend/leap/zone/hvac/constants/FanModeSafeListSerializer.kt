/*
 * Singleton for FanMode lists, built on NonNullListSerializer with FanModeSafeSerializer passed
 * in.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object FanModeSafeListSerializer : NonNullListSerializer<FanMode>(FanModeSafeSerializer)
