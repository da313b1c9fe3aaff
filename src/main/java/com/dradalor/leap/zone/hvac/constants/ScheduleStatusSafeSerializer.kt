/*
 * Wraps ScheduleStatus's generated serializer in SafeSerializer so schedule status values go
 * through that class.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object ScheduleStatusSafeSerializer : SafeSerializer<ScheduleStatus>(ScheduleStatus.serializer())
