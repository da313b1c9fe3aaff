/*
 * Singleton that gives the generated FanMode serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object FanModeSafeSerializer : SafeSerializer<FanMode>(FanMode.serializer())
