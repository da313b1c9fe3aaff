/*
 * Builds a URL by appending "/fanspeedassignment" to a PresetHref url, so parent url P gives
 * P/fanspeedassignment; the String constructor passes the text through removeSuffixOrThrow and
 * rebuilds the parent from the rest.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PresetHrefFanspeedassignmentSerializer::class)
data class PresetHrefFanspeedassignment(
    val parent: PresetHref
): LeapPathUrl(
    parent.url + suffix, 
) {
    constructor(url: String): this(
        parent = PresetHref(url.removeSuffixOrThrow(suffix))
    )
    companion object {
        private const val suffix = "/fanspeedassignment"
    }
}
