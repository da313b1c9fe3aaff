/*
 * Shade level with tilt assignment url: a preset url with a fixed suffix appended, parsed back
 * from a string by removing that suffix.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with=PresetHrefShadelevelwithtiltassignmentSerializer::class)
data class PresetHrefShadelevelwithtiltassignment(val parent: PresetHref): LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/shadelevelwithtiltassignment"
    }

    constructor(url: String): this(PresetHref(url.removeSuffixOrThrow(suffix)))

    /**
     * Computed on each access, so every read creates a new commandprocessor child from this url.
     */
    val commandprocessor: PresetHrefShadelevelwithtiltassignmentCommandprocessor get() = PresetHrefShadelevelwithtiltassignmentCommandprocessor(this)

}
