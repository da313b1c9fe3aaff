/*
 * Models the associatedzone path under an area href and leads on to its status path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefAssociatedzoneSerializer::class)
data class AreaHrefAssociatedzone(val parent: AreaHref) : LeapPathUrl(parent.url + "/associatedzone") {

    /**
     * Strips "/associatedzone" via removeSuffixOrThrow, so "X/associatedzone" yields parent
     * AreaHref("X").
     */
    constructor(url: String): this(AreaHref(url.removeSuffixOrThrow("/associatedzone")))

    companion object {
        private val suffix = "/associatedzone"
    }

    val status: AreaHrefAssociatedzoneStatus
        get() = AreaHrefAssociatedzoneStatus(this)
}
