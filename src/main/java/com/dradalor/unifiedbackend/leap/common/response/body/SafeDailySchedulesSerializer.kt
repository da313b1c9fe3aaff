/*
 * Shared serializer object for lists of LeapDailySchedule, built by giving
 * SafeLeapDailyScheduleSerializer to NonNullListSerializer as the serializer used for each list
 * element.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapDailyScheduleSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeDailySchedulesSerializer : NonNullListSerializer<LeapDailySchedule>(SafeLeapDailyScheduleSerializer)
