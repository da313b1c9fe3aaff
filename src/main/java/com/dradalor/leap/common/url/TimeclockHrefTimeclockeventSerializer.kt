/*
 * Serializer for TimeclockHrefTimeclockevent that uses its string constructor, so the parent href
 * is recovered from the string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object TimeclockHrefTimeclockeventSerializer : LeapUrlSerializer<TimeclockHrefTimeclockevent>({
    TimeclockHrefTimeclockevent(it)
})
