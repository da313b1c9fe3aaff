/*
 * Supplies a SafeSerializer built around the generated DayNightMode serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object DayNightModeSafeSerializer : SafeSerializer<DayNightMode>(DayNightMode.serializer())
