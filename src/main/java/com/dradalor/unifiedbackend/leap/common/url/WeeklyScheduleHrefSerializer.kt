/*
 * Serializer for WeeklyScheduleHref, made by handing its String constructor to LeapUrlSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object WeeklyScheduleHrefSerializer : LeapUrlSerializer<WeeklyScheduleHref>(::WeeklyScheduleHref)
