/*
 * Gives LeapUrlSerializer a lambda that turns strings into DailyScheduleHref.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object DailyScheduleHrefSerializer : LeapUrlSerializer<DailyScheduleHref>({ DailyScheduleHref(it) })
