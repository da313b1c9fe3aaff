/*
 * Path to a zone's associated load controller, made by appending a fixed segment to the zone's
 * url.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class ZoneLoadControllerUrl(val zone: ZoneHref) : LeapPathUrl(zone.url + ASSOCIATED_LOAD_CONTROLLER) {

    companion object {
        /**
         * Appended as is: a zone url of "/zone/5" gives "/zone/5/associatedloadcontroller".
         */
        private const val ASSOCIATED_LOAD_CONTROLLER = "/associatedloadcontroller"
    }
}
