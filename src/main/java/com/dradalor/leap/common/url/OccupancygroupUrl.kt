/*
 * Names the /occupancygroup path and links to its /status child object.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object OccupancygroupUrl : LeapPathUrl("/occupancygroup") {
    val status: OccupancygroupStatusUrl
        get() = OccupancygroupStatusUrl
}
