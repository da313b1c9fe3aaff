/*
 * Serializer for DayNightModeHrefCommandprocessor, which LeapUrlSerializer builds through the
 * type's constructor reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DayNightModeHrefCommandprocessorSerializer :
  LeapUrlSerializer<DayNightModeHrefCommandprocessor>(::DayNightModeHrefCommandprocessor)
