/*
 * Models the URL made by appending the presetassignment segment to a PresetHref's URL, and
 * rebuilds that parent from a full URL string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(PresetHrefPresetassignmentSerializer::class)
data class PresetHrefPresetassignment (
    val parent: PresetHref
) : LeapPathUrl(parent.url + "/presetassignment") {
    companion object {
        /**
         * This must equal the literal in the superclass call, or a URL built from a parent will
         * not parse back through the String constructor.
         */
        private const val suffix = "/presetassignment"
    }

    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))
}
