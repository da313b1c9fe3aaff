/*
 * Operating mode list serializer built on NonNullListSerializer, with OperatingModeSafeSerializer
 * handling each element.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.NonNullListSerializer

object OperatingModeSafeListSerializer : NonNullListSerializer<OperatingMode>(OperatingModeSafeSerializer)
