/*
 * Typed URL for a preset's tilt-assignment path: the parent PresetHref URL plus a fixed segment,
 * with a link down to its command processor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(PresetHrefTiltassignmentSerializer::class)
data class PresetHrefTiltassignment(
    val parent: PresetHref,
) : LeapPathUrl(parent.url + suffix) {
    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        private val suffix = "/tiltassignment"
    }

    /**
     * Builds a new child object on every access.
     */
    val commandprocessor: PresetHrefTiltassignmentCommandprocessor
        get() = PresetHrefTiltassignmentCommandprocessor(this)

}
