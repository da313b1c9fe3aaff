/*
 * Singleton that gives the generated ScheduleStatus serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object ScheduleStatusSafeSerializer : SafeSerializer<ScheduleStatus>(ScheduleStatus.serializer())
