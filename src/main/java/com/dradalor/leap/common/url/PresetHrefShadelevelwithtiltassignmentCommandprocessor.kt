/*
 * Commandprocessor url one level below a shade level with tilt assignment; equality compares only
 * the parent, since the data class holds just that property.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with=PresetHrefShadelevelwithtiltassignmentCommandprocessorSerializer::class)
data class PresetHrefShadelevelwithtiltassignmentCommandprocessor(val parent: PresetHrefShadelevelwithtiltassignment): LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/commandprocessor"
    }

    /**
     * Strips this suffix first, then the parent's String constructor strips its own.
     */
    constructor(url: String): this(PresetHrefShadelevelwithtiltassignment(url.removeSuffixOrThrow(suffix)))
}
