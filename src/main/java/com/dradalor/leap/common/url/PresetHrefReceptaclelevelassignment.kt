/*
 * Models the URL made by appending the receptaclelevelassignment segment to a PresetHref's URL. It
 * is the parent of the commandprocessor URL one level deeper.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(with = PresetHrefReceptaclelevelassignmentSerializer::class)
data class PresetHrefReceptaclelevelassignment (
    val parent: PresetHref
) : LeapPathUrl(parent.url + "/receptaclelevelassignment") {
    companion object {
        private const val suffix = "/receptaclelevelassignment"
    }

    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))

    /**
     * Creates a new child on each read, and data-class equality makes repeated results compare
     * equal.
     */
    val commandprocessor get() = PresetHrefReceptaclelevelassignmentCommandprocessor(this)
}
