/*
 * Builds link requests: a read of all links, a read of one link by its href, and a status update
 * that sets a link's operating mode. All of them delegate to BaseRequestCreator, and only the bulk
 * read is marked @JvmStatic.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapenum.LeapOperatingModeEnum
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapLinkStatusModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import java.io.IOException

class LinkRequestCreator : BaseRequestCreator() {
    companion object {
        // multiple link endpoint
        @JvmStatic
        val bulkReadRequest: LeapRequestResponseModel
            get() = BaseRequestCreator.getBaseReadRequest("/link")

        // single link
        fun getReadRequest(linkHref: String): LeapRequestResponseModel {
            return BaseRequestCreator.getBaseReadRequest(linkHref)
        }

        // Updates the link status with the given operating mode.
        @Throws(IOException::class)
        fun getStatusUpdateRequest(
            linkHref: String,
            operatingMode: LeapOperatingModeEnum
        ): LeapRequestResponseModel {
            // The status body names its own link through an href model holding the same linkHref
            // that prefixes the target path.
            val hrefModel = LeapHrefModel().apply {
                href = linkHref
            }
            val linkStatusModel =
                LeapLinkStatusModel(hrefModel, listOf(operatingMode))
            // Sent as an update to the link's status sub-path with body type LinkStatus.
            return BaseRequestCreator.getBaseUpdateRequest(
                "$linkHref/status",
                "LinkStatus",
                linkStatusModel
            )
        }
    }
}
