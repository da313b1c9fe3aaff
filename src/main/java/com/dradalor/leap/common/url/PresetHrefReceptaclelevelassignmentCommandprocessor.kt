/*
 * Models the URL two segments below a PresetHref, with commandprocessor appended to the
 * receptaclelevelassignment URL. Parsing a string unwinds both levels: each String constructor
 * applies its own suffix before handing the rest to its parent's constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(with = PresetHrefReceptaclelevelassignmentCommandprocessorSerializer::class)
data class PresetHrefReceptaclelevelassignmentCommandprocessor (
    val parent: PresetHrefReceptaclelevelassignment
) : LeapPathUrl(parent.url + "/commandprocessor") {
    companion object {
        private const val suffix = "/commandprocessor"
    }

    constructor(url: String) : this(PresetHrefReceptaclelevelassignment(url.removeSuffixOrThrow(suffix)))

}
