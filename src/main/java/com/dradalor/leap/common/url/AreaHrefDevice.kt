/*
 * Path URL made by adding "/device" to an area URL, serialized as a string by a custom serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefDeviceSerializer::class)
data class AreaHrefDevice(public val parent: AreaHref)
    : LeapPathUrl(parent.url + suffix) {

    companion object {
        private const val suffix = "/device"

    }

    /**
     * Rebuilds from a full URL by removing "/device" and parsing the rest as the parent AreaHref.
     */
    constructor(url: String) : this(AreaHref(url.removeSuffixOrThrow(suffix)))
}
