/*
 * Typed URL for the command processor beneath a white-tuning-level assignment, one path segment
 * below its parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(PresetHrefWhitetuninglevelassignmentCommandprocessorSerializer::class)
data class PresetHrefWhitetuninglevelassignmentCommandprocessor(
    val parent: PresetHrefWhitetuninglevelassignment,
) : LeapPathUrl(parent.url + suffix) {
    /**
     * If the parent URL is P, this URL is P/commandprocessor, and this constructor takes that
     * string back to a parent built from P.
     */
    constructor(url: String) : this(PresetHrefWhitetuninglevelassignment(url.removeSuffixOrThrow(suffix)))

    companion object {
        private val suffix = "/commandprocessor"
    }

}
