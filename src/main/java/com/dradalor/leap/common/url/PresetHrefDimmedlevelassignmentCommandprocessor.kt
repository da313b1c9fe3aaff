/*
 * Models the commandprocessor path nested under a preset's dimmedlevelassignment URL; it is the
 * last level and has no children.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Dimmed level assignment href followed by `/commandprocessor` */
@Serializable(with = PresetHrefDimmedlevelassignmentCommandprocessorSerializer::class)
data class PresetHrefDimmedlevelassignmentCommandprocessor(val parent: PresetHrefDimmedlevelassignment) : LeapPathUrl(parent.url + suffix) {
    /**
     * Strips /commandprocessor, then passes the rest to the parent's string constructor, which
     * strips /dimmedlevelassignment in turn.
     */
    constructor(url: String) : this(PresetHrefDimmedlevelassignment(url.removeSuffixOrThrow(suffix)))
    companion object {
        private const val suffix = "/commandprocessor"

    }
}
