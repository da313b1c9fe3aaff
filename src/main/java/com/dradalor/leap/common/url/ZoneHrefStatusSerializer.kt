/*
 * Encodes ZoneHrefStatus as its url string and rebuilds it from decoded text.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object ZoneHrefStatusSerializer : LeapUrlSerializer<ZoneHrefStatus>({ ZoneHrefStatus(it) })
