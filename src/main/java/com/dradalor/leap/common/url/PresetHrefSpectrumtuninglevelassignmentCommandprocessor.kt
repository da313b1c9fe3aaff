package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * PresetHrefSpectrumtuninglevelassignmentCommandprocessor is a URL that is associated with a single resource in the
 * LEAP API. In a URL ending in "/spectrumtuninglevelassignment/commandprocessor", the
 * last section, "/commandprocessor", indicates that the request (a HTTP GET or POST or DELETE) is associated
 * with this resource.
 * @property parent The entire section of the URL, excluding the last piece that indicates which
 * resource(s) to access or what command to perform.
 */
@Serializable(with = PresetHrefSpectrumtuninglevelassignmentCommandprocessorSerializer::class)
data class PresetHrefSpectrumtuninglevelassignmentCommandprocessor(
    val parent: PresetHrefSpectrumtuninglevelassignment
) : LeapPathUrl( parent.url + Companion.suffix ) {
    // when serializing, just output the URL, a String
    // when deserializing, construct an object using this constructor
    constructor(url: String):
            this(PresetHrefSpectrumtuninglevelassignment(url.removeSuffixOrThrow(Companion.suffix)))



    companion object {
        // Only this segment is removed here; the parent's string constructor then strips
        // "/spectrumtuninglevelassignment", so a parsed URL must end with both in that order, as
        // in P/spectrumtuninglevelassignment/commandprocessor.
        private const val suffix = "/commandprocessor"
    }
}
