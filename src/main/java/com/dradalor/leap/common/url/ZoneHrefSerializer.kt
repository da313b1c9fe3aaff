/*
 * Serializes ZoneHref through LeapUrlSerializer, rebuilding each value from its href string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object ZoneHrefSerializer : LeapUrlSerializer<ZoneHref>(::ZoneHref)
