/*
 * Accepts a weekly schedule href and update body but reads neither, and fails every call with
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.url.WeeklyScheduleHref

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateWeeklyScheduleHref(href: WeeklyScheduleHref, body: WeeklyScheduleUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
