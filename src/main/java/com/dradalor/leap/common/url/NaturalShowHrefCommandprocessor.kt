/*
 * Models the command processor URL below a natural show href, built from the parent or parsed from
 * the full string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NaturalShowHrefCommandprocessorSerializer::class)
data class NaturalShowHrefCommandprocessor(
    val parent: NaturalShowHref
) : LeapPathUrl(parent.url + suffix) {
    constructor(url: String) : this(NaturalShowHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        // Both constructors share this one suffix, so building and parsing match.
        private const val suffix = "/commandprocessor"
    }
}
