/*
 * Builds OccupancyGroupHref from strings for its @Serializable binding.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object OccupancyGroupHrefSerializer :
    LeapUrlSerializer<OccupancyGroupHref>({ OccupancyGroupHref(it)
    })
