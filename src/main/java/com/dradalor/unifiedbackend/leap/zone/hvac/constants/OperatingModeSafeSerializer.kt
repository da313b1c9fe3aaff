/*
 * Singleton that gives the generated OperatingMode serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object OperatingModeSafeSerializer : SafeSerializer<OperatingMode>(OperatingMode.serializer())
