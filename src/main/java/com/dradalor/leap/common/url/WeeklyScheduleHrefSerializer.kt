/*
 * Serializer that rebuilds WeeklyScheduleHref from the string it receives.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object WeeklyScheduleHrefSerializer : LeapUrlSerializer<WeeklyScheduleHref>({
    WeeklyScheduleHref(it)
})
