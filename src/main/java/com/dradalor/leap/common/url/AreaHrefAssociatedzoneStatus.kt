/*
 * Models the status path below an area's associatedzone path and leads on to the expanded path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefAssociatedzoneStatusSerializer::class)
data class AreaHrefAssociatedzoneStatus(val parent: AreaHrefAssociatedzone) : LeapPathUrl(parent.url + "/status") {

    /**
     * Parsing nests: "/status" is removed here, then AreaHrefAssociatedzone's string constructor
     * removes "/associatedzone". The input must therefore end with both segments in that order.
     */
    constructor(url: String): this(AreaHrefAssociatedzone(url.removeSuffixOrThrow("/status")))

    companion object {
        private val suffix = "/status"
    }

    val expanded: AreaHrefAssociatedzoneStatusExpanded
        get() = AreaHrefAssociatedzoneStatusExpanded(this)
}
