/*
 * Models the ccolevelassignment path under a preset and links it to the commandprocessor path
 * below it.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Preset href followed by `/ccolevelassignment` */
@Serializable(with = PresetHrefCcolevelassignmentSerializer::class)
data class PresetHrefCcolevelassignment(val parent: PresetHref) : LeapPathUrl(parent.url + suffix) {
    /**
     * This is the reverse of the primary constructor. It strips /ccolevelassignment from the end
     * of a full URL and treats the remainder as the preset href.
     */
    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        private const val suffix = "/ccolevelassignment"

    }

    val commandprocessor: PresetHrefCcolevelassignmentCommandprocessor
        get() = PresetHrefCcolevelassignmentCommandprocessor(this)
}
