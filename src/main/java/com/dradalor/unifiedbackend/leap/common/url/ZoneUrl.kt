/*
 * Root path of the zone collection, which the collection-wide status URLs extend.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object ZoneUrl : LeapPathUrl("/zone")
