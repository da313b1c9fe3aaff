/*
 * Serializer for DayNightModeHref, constructed from the DayNightModeHref constructor reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DayNightModeHrefSerializer : LeapUrlSerializer<DayNightModeHref>(::DayNightModeHref)
