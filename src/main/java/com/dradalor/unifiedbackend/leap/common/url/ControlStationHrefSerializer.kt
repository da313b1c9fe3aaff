/*
 * Plugs a ControlStationHref constructor lambda into the generic LeapUrlSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object ControlStationHrefSerializer :
    LeapUrlSerializer<ControlStationHref>({ ControlStationHref(it) })
