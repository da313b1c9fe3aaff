/*
 * Wraps OperatingMode's generated serializer in SafeSerializer; OperatingModeSafeListSerializer
 * reuses it for each list element.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object OperatingModeSafeSerializer : SafeSerializer<OperatingMode>(OperatingMode.serializer())
