package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * PresetHrefSpectrumtuninglevelassignment is a URL that is associated with a single resource in the
 * LEAP API. In a URL ending in "/spectrumtuninglevelassignment", that
 * last section indicates that the request (a HTTP GET or POST or DELETE) is associated
 * with this resource.
 * @property parent The entire section of the URL, excluding the last piece that indicates which
 * resource(s) to access or what command to perform.
 */
@Serializable(with = PresetHrefSpectrumtuninglevelassignmentSerializer::class)
data class PresetHrefSpectrumtuninglevelassignment(
    val parent: PresetHref
) : LeapPathUrl( parent.url + Companion.suffix ) {
    // when serializing, just output the URL, a String
    // when deserializing, construct an object using this constructor
    constructor(url: String):
            this(PresetHref(url.removeSuffixOrThrow(Companion.suffix)))

    /**
     * Recomputed on every access, giving this URL plus "/commandprocessor"; a parent URL P yields
     * P/spectrumtuninglevelassignment/commandprocessor.
     */
    val commandprocessor: PresetHrefSpectrumtuninglevelassignmentCommandprocessor
        get () = PresetHrefSpectrumtuninglevelassignmentCommandprocessor(this)

    companion object {
        // Used both to build the URL from the parent and by removeSuffixOrThrow in the string
        // constructor, so changing it changes both.
        private const val suffix = "/spectrumtuninglevelassignment"
    }
}
