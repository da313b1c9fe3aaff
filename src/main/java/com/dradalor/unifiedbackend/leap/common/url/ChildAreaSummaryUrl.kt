/*
 * Appends "/childarea/summary" to an area href's url. For example, a url of "/area/5" gives
 * "/area/5/childarea/summary".
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class ChildAreaSummaryUrl(private val href: AreaHref) :
    LeapPathUrl(url = "${href.url}${CHILD_AREA_SUMMARY}") {
    companion object {
        const val CHILD_AREA_SUMMARY = "/childarea/summary"
    }
}
