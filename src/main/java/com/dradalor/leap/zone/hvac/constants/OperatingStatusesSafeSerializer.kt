/*
 * Wraps OperatingStatus's generated serializer in SafeSerializer;
 * OperatingStatusesSafeListSerializer reuses it for each list element.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object OperatingStatusesSafeSerializer : SafeSerializer<OperatingStatus>(OperatingStatus.serializer())
