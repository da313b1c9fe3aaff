/*
 * Typed URL for a preset's white-tuning-level assignment: the PresetHref URL plus a fixed segment,
 * with a property that leads to the command processor beneath it.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(PresetHrefWhitetuninglevelassignmentSerializer::class)
data class PresetHrefWhitetuninglevelassignment(
    val parent: PresetHref,
) : LeapPathUrl(parent.url + suffix) {
    /**
     * Strips the segment and parses the remainder as the PresetHref.
     */
    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        private val suffix = "/whitetuninglevelassignment"
    }

    val commandprocessor: PresetHrefWhitetuninglevelassignmentCommandprocessor
        get() = PresetHrefWhitetuninglevelassignmentCommandprocessor(this)

}
