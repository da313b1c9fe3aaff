/*
 * Models the commandprocessor path one level below a preset's ccolevelassignment URL; it exposes
 * no deeper children.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** CCO level assignment href followed by `/commandprocessor` */
@Serializable(with = PresetHrefCcolevelassignmentCommandprocessorSerializer::class)
data class PresetHrefCcolevelassignmentCommandprocessor(val parent: PresetHrefCcolevelassignment) : LeapPathUrl(parent.url + suffix) {
    /**
     * Removes /commandprocessor here, and the parent's string constructor then removes
     * /ccolevelassignment, so a full URL is taken apart in two steps.
     */
    constructor(url: String) : this(PresetHrefCcolevelassignment(url.removeSuffixOrThrow(suffix)))
    companion object {
        private const val suffix = "/commandprocessor"

    }
}
