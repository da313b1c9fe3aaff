/*
 * Sealed marker type, so its implementations must live in this package and module.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

sealed interface IDailyScheduleUrl : LeapUrl
