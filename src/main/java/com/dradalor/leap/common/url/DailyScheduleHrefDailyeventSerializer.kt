/*
 * Serializer for DailyScheduleHrefDailyevent, built by handing its constructor reference to
 * LeapUrlSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DailyScheduleHrefDailyeventSerializer :
  LeapUrlSerializer<DailyScheduleHrefDailyevent>(::DailyScheduleHrefDailyevent)
