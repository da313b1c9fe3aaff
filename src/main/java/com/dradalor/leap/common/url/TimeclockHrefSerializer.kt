/*
 * Serializer that rebuilds a TimeclockHref by passing the string it receives to the constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object TimeclockHrefSerializer : LeapUrlSerializer<TimeclockHref>({
    TimeclockHref(it)
})
