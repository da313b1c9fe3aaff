/*
 * Url for the shade level with tilt when closed assignment, formed by appending a fixed suffix to
 * the preset url; the String constructor reverses this.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with=PresetHrefShadelevelwithtiltwhenclosedassignmentSerializer::class)
data class PresetHrefShadelevelwithtiltwhenclosedassignment(val parent: PresetHref): LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/shadelevelwithtiltwhenclosedassignment"
    }

    constructor(url: String): this(PresetHref(url.removeSuffixOrThrow(suffix)))

    /**
     * Each read builds a fresh commandprocessor url from this one.
     */
    val commandprocessor: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor get() = PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor(this)

}
