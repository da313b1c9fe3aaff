/*
 * Models the URL made by appending the shadelevelassignment segment to a PresetHref's URL. Its
 * String constructor applies removeSuffixOrThrow with that segment before it builds the parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(with = PresetHrefShadelevelassignmentSerializer::class)
data class PresetHrefShadelevelassignment (
    val parent: PresetHref
) : LeapPathUrl(parent.url + "/shadelevelassignment") {
    companion object {
        private const val suffix = "/shadelevelassignment"
    }

    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))

    /**
     * Creates a fresh child on each read, so compare results with equals rather than identity.
     */
    val commandprocessor get() = PresetHrefShadelevelassignmentCommandprocessor(this)
}
