/*
 * Appends a fixed suffix to a shade level assignment's url to form its commandprocessor path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with=PresetHrefShadelevelassignmentCommandprocessorSerializer::class)
data class PresetHrefShadelevelassignmentCommandprocessor(val parent: PresetHrefShadelevelassignment): LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/commandprocessor"
    }

    /**
     * Parses a full string by stripping the suffix and passing the rest to the parent's String
     * constructor.
     */
    constructor(url: String): this(PresetHrefShadelevelassignment(url.removeSuffixOrThrow(suffix)))
}
