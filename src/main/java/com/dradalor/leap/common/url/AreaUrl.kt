/*
 * Root "/area" path URL, whose summary property returns the AreaSummaryUrl singleton.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object AreaUrl:LeapPathUrl("/area") {
    val summary get() = AreaSummaryUrl
}
