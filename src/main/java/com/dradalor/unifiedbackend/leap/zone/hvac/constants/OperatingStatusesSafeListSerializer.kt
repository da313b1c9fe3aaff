/*
 * Singleton for OperatingStatus lists, built on NonNullListSerializer with
 * OperatingStatusesSafeSerializer passed in.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object OperatingStatusesSafeListSerializer : NonNullListSerializer<OperatingStatus>(OperatingStatusesSafeSerializer)
