/*
 * Wraps FanMode's generated serializer in SafeSerializer; FanModeSafeListSerializer reuses it for
 * each list element.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object FanModeSafeSerializer : SafeSerializer<FanMode>(FanMode.serializer())
