/*
 * Wraps the generated LeapDailySchedule serializer in SafeSerializer; it is visible only within
 * this module.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

internal object SafeDailyScheduleSerializer : SafeSerializer<LeapDailySchedule>(LeapDailySchedule.serializer())
