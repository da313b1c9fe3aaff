/*
 * Temperature scale list serializer built on NonNullListSerializer, handing each element to
 * TemperatureScaleSafeSerializer.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.NonNullListSerializer

object TemperatureScaleSafeListSerializer : NonNullListSerializer<TemperatureScale>(TemperatureScaleSafeSerializer)
