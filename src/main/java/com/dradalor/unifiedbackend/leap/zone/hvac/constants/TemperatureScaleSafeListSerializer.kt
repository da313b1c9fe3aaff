/*
 * Serializes lists of TemperatureScale through NonNullListSerializer, handing each element to
 * TemperatureScaleSafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object TemperatureScaleSafeListSerializer : NonNullListSerializer<TemperatureScale>(TemperatureScaleSafeSerializer)
