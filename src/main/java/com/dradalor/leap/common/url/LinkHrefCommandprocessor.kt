/*
 * Models the command processor path under a link href: the primary constructor appends
 * "/commandprocessor" to the parent LinkHref's URL. The string constructor removes that suffix and
 * rebuilds the LinkHref parent from what remains.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LinkHrefCommandprocessorSerializer::class)
data class LinkHrefCommandprocessor(
    val parent: LinkHref
) : LeapPathUrl(
    parent.url + suffix
) {
    constructor(url: String) : this(
        LinkHref(
            url.removeSuffixOrThrow(suffix)
        )
    )

    companion object {
        private const val suffix = "/commandprocessor"

    }
}
