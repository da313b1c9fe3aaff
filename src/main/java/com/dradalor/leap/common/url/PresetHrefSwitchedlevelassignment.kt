package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * PresetHrefSwitchedlevelassignment is a URL that is associated with a single resource in the
 * LEAP API. In a URL ending in "/switchedlevelassignment", that
 * last section indicates that the request (a HTTP GET or POST or DELETE) is associated
 * with this resource.
 * @property parent The entire section of the URL, excluding the last piece that indicates which
 * resource(s) to access or what command to perform.
 */
@Serializable(with = PresetHrefSwitchedlevelassignmentSerializer::class)
data class PresetHrefSwitchedlevelassignment(
    val parent: PresetHref
) : LeapPathUrl( parent.url + Companion.suffix ) {
    // when serializing, just output the URL, a String
    // when deserializing, construct an object using this constructor
    constructor(url: String):
            this(PresetHref(url.removeSuffixOrThrow(Companion.suffix)))

    /**
     * Builds a new object on each access; its URL is this URL plus "/commandprocessor", so
     * P/switchedlevelassignment becomes P/switchedlevelassignment/commandprocessor.
     */
    val commandprocessor: PresetHrefSwitchedlevelassignmentCommandprocessor
        get () = PresetHrefSwitchedlevelassignmentCommandprocessor(this)

    companion object {
        // Used both to build the URL from the parent and to strip it when parsing a string.
        private const val suffix = "/switchedlevelassignment"
    }
}
