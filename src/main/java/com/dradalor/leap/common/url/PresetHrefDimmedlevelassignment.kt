/*
 * Models the dimmedlevelassignment path under a preset and leads on to its commandprocessor path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Preset href followed by `/dimmedlevelassignment` */
@Serializable(with = PresetHrefDimmedlevelassignmentSerializer::class)
data class PresetHrefDimmedlevelassignment(val parent: PresetHref) : LeapPathUrl(parent.url + suffix) {
    /**
     * Rebuilds this URL from a full string. It drops /dimmedlevelassignment from the end and wraps
     * whatever precedes it as the parent PresetHref.
     */
    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        private const val suffix = "/dimmedlevelassignment"

    }

    /**
     * Each read returns a new object whose URL is this URL with /commandprocessor appended.
     */
    val commandprocessor: PresetHrefDimmedlevelassignmentCommandprocessor
        get() = PresetHrefDimmedlevelassignmentCommandprocessor(this)
}
