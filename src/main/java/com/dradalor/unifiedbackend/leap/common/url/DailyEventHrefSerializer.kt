/*
 * Uses LeapUrlSerializer, rebuilding each DailyEventHref from its string form.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object DailyEventHrefSerializer : LeapUrlSerializer<DailyEventHref>({ DailyEventHref(it) })
