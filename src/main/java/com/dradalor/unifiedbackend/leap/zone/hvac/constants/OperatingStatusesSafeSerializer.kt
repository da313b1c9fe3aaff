/*
 * Singleton that gives the generated OperatingStatus serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object OperatingStatusesSafeSerializer : SafeSerializer<OperatingStatus>(OperatingStatus.serializer())
