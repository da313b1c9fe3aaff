package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * PresetHrefSonosplayassignment is a URL that is associated with a single resource in the
 * LEAP API. In a URL ending in "/sonosplayassignment", that
 * last section indicates that the request (a HTTP GET or POST or DELETE) is associated
 * with this resource.
 * @property parent The entire section of the URL, excluding the last piece that indicates which
 * resource(s) to access or what command to perform.
 */
@Serializable(with = PresetHrefSonosplayassignmentSerializer::class)
data class PresetHrefSonosplayassignment(
    val parent: PresetHref
) : LeapPathUrl( parent.url + Companion.suffix ) {
    // when serializing, just output the URL, a String
    // when deserializing, construct an object using this constructor
    constructor(url: String):
            this(PresetHref(url.removeSuffixOrThrow(Companion.suffix)))



    companion object {
        // Appended to the parent URL when built and stripped again by the string constructor, so
        // both directions depend on this one value.
        private const val suffix = "/sonosplayassignment"
    }
}
