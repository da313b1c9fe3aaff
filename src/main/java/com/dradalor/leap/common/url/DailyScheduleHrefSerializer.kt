/*
 * Serializer for DailyScheduleHref, which LeapUrlSerializer creates through the DailyScheduleHref
 * constructor reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DailyScheduleHrefSerializer :
  LeapUrlSerializer<DailyScheduleHref>(::DailyScheduleHref)
