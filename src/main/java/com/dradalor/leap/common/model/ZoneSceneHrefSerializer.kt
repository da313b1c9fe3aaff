/*
 * Gives LeapUrlSerializer the factory that rebuilds a ZoneSceneHref from its string.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object ZoneSceneHrefSerializer : LeapUrlSerializer<ZoneSceneHref>({
    ZoneSceneHref(it)
})
