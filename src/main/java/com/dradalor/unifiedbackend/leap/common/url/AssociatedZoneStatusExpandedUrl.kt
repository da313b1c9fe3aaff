/*
 * Builds the expanded associated-zone status path for an area: the href's url, then
 * "/associatedzone", then STATUS and EXPANDED. The result can be used wherever an
 * IZoneExpandedStatusUrl is expected.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class AssociatedZoneStatusExpandedUrl(val href: AreaHref) :
    LeapPathUrl(
        url = "${href.url}$ASSOCIATED_ZONE${STATUS}${EXPANDED}"
    ),
    IZoneExpandedStatusUrl {
    companion object {
        private const val ASSOCIATED_ZONE = "/associatedzone"
    }
}
