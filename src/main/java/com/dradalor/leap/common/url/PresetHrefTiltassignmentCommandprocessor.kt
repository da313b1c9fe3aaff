/*
 * Typed URL for the command processor under a tilt assignment, made by appending /commandprocessor
 * to the parent's URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(PresetHrefTiltassignmentCommandprocessorSerializer::class)
data class PresetHrefTiltassignmentCommandprocessor(
    val parent: PresetHrefTiltassignment,
) : LeapPathUrl(parent.url + suffix) {
    constructor(url: String) : this(PresetHrefTiltassignment(url.removeSuffixOrThrow(suffix)))

    /**
     * Lives in the companion because the supertype argument is evaluated before any instance
     * property exists.
     */
    companion object {
        private val suffix = "/commandprocessor"
    }

}
