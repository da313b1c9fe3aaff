/*
 * Builds the status URL of an away href by appending the suffix to the parent's url, and parses
 * such a URL back into its parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

/**
 * Holds a reference to a /system/away/status URL
 */
@Serializable(with = SystemAwayHrefStatusSerializer::class)
data class SystemAwayHrefStatus(val parent: SystemAwayHref): LeapPathUrl(parent.url + suffix) {
    /**
     * A string without the suffix throws SerializationException; for example, "a/status" yields
     * parent "a".
     */
    constructor(url: String): this(SystemAwayHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        private const val suffix = "/status"
    }
}
