/*
 * Commandprocessor url under the tilt when closed assignment: the parent's url plus a fixed
 * suffix, so a parent url u gives u + "/commandprocessor".
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with=PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessorSerializer::class)
data class PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor(val parent: PresetHrefShadelevelwithtiltwhenclosedassignment): LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/commandprocessor"
    }

    /**
     * Parsing peels suffixes from the end, this one first, then the parent's.
     */
    constructor(url: String): this(PresetHrefShadelevelwithtiltwhenclosedassignment(url.removeSuffixOrThrow(suffix)))
}
