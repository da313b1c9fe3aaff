/*
 * Builds a URL by appending "/favoritecycleassignment" to a PresetHref url, so parent url P gives
 * P/favoritecycleassignment; the String constructor passes the text through removeSuffixOrThrow
 * and rebuilds the parent from the rest.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PresetHrefFavoritecycleassignmentSerializer::class)
data class PresetHrefFavoritecycleassignment(
    val parent: PresetHref
): LeapPathUrl(
    parent.url + suffix, 
) {
    constructor(url: String): this(
        parent = PresetHref(url.removeSuffixOrThrow(suffix))
    )
    companion object {
        private const val suffix = "/favoritecycleassignment"
    }
}
