/*
 * Serializes DailyEventHref via LeapUrlSerializer, given a factory wrapping each value.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object DailyEventHrefSerializer : LeapUrlSerializer<DailyEventHref>({ DailyEventHref(it) })
