/*
 * Builds a URL by appending "/playpausetoggleassignment" to a PresetHref url, so parent url P
 * gives P/playpausetoggleassignment; the String constructor passes the text through
 * removeSuffixOrThrow with the same suffix and rebuilds the parent from the rest.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PresetHrefPlaypausetoggleassignmentSerializer::class)
data class PresetHrefPlaypausetoggleassignment(
    val parent: PresetHref
): LeapPathUrl(
    parent.url + suffix, 
) {
    constructor(url: String): this(
        parent = PresetHref(url.removeSuffixOrThrow(suffix))
    )
    companion object {
        private const val suffix = "/playpausetoggleassignment"
    }
}
