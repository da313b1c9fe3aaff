package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

/**
 * Holds a reference to the status node of a ServiceHref
 */
@Serializable(with = ServiceHrefStatusSerializer::class)
data class ServiceHrefStatus(val parent: ServiceHref): LeapPathUrl(parent.url + suffix) {
    /**
     * Parses the serialized form: "/service/1/status" gives parent "/service/1"; a URL without the
     * suffix throws SerializationException.
     */
    constructor(url: String): this(ServiceHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        private const val suffix = "/status"
    }
}
