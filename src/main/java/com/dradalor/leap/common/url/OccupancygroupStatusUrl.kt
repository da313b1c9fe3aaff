/*
 * Derives the occupancy group status path by appending /status to OccupancygroupUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object OccupancygroupStatusUrl : LeapPathUrl(OccupancygroupUrl.url + "/status")
