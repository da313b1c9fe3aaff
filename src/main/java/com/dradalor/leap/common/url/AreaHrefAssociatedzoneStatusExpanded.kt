/*
 * Models the expanded path below an associated zone's status, the deepest level here. Its string
 * constructor peels "/expanded", then "/status", then "/associatedzone" through each parent's
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefAssociatedzoneStatusExpandedSerializer::class)
data class AreaHrefAssociatedzoneStatusExpanded(val parent: AreaHrefAssociatedzoneStatus) : LeapPathUrl(parent.url + "/expanded") {

    constructor(url: String): this(AreaHrefAssociatedzoneStatus(url.removeSuffixOrThrow("/expanded")))

    companion object {
        private val suffix = "/expanded"
    }
}
