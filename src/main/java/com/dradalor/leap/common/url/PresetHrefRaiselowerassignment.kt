/*
 * Models the URL made by appending the raiselowerassignment segment to a PresetHref's URL, and
 * rebuilds that parent from a full URL string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(PresetHrefRaiselowerassignmentSerializer::class)
data class PresetHrefRaiselowerassignment (
    val parent: PresetHref
) : LeapPathUrl(parent.url + "/raiselowerassignment") {
    companion object {
        /**
         * This must match the literal passed to LeapPathUrl so that built and parsed URLs agree.
         */
        private const val suffix = "/raiselowerassignment"
    }

    constructor(url: String) : this(PresetHref(url.removeSuffixOrThrow(suffix)))
}
