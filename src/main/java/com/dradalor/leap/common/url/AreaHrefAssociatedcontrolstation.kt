/*
 * Models the associatedcontrolstation path under an area href. The primary constructor appends the
 * segment to the parent's url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefAssociatedcontrolstationSerializer::class)
data class AreaHrefAssociatedcontrolstation(val parent: AreaHref) : LeapPathUrl(parent.url + "/associatedcontrolstation") {

    /**
     * Parsing runs the other way: it strips "/associatedcontrolstation" via removeSuffixOrThrow
     * and rebuilds the parent AreaHref.
     */
    constructor(url: String): this(AreaHref(url.removeSuffixOrThrow("/associatedcontrolstation")))

    companion object {
        private val suffix = "/associatedcontrolstation"
    }
}
