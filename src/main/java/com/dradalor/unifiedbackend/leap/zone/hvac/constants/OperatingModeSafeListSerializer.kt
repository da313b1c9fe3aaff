/*
 * Singleton for OperatingMode lists, built on NonNullListSerializer with
 * OperatingModeSafeSerializer passed in.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object OperatingModeSafeListSerializer : NonNullListSerializer<OperatingMode>(OperatingModeSafeSerializer)
