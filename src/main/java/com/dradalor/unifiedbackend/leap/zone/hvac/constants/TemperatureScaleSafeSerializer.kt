/*
 * Wraps the plugin-generated TemperatureScale serializer in SafeSerializer; the list serializer
 * reuses it for each element.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object TemperatureScaleSafeSerializer : SafeSerializer<TemperatureScale>(TemperatureScale.serializer())
