/*
 * Singleton path /dailyschedule, also usable wherever IDailyScheduleUrl is expected.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object DailyScheduleUrl : LeapPathUrl("/dailyschedule"), IDailyScheduleUrl
