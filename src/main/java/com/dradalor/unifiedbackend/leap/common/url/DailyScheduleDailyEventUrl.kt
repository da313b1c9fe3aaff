/*
 * Builds a path by appending /dailyevent to the given schedule href's url.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

class DailyScheduleDailyEventUrl(dailyScheduleHref: DailyScheduleHref) : LeapPathUrl("${dailyScheduleHref.url}/dailyevent")
