/*
 * Typed URL built by appending /commandprocessor to the URL of a switched-level-assignment parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(PresetHrefSwitchedlevelassignmentCommandprocessorSerializer::class)
data class PresetHrefSwitchedlevelassignmentCommandprocessor(
    val parent: PresetHrefSwitchedlevelassignment,
) : LeapPathUrl(parent.url + suffix) {
    /**
     * Inverse of the primary constructor: it strips the segment and parses the remainder as the
     * parent.
     */
    constructor(url: String) : this(PresetHrefSwitchedlevelassignment(url.removeSuffixOrThrow(suffix)))

    companion object {
        private val suffix = "/commandprocessor"
    }

}
