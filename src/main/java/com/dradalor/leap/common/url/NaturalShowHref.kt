/*
 * Wraps a natural show href string as a serializable LeapHref that yields its command processor
 * URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

// Natural Show LEAP URL definitions

@Serializable(with = NaturalShowHrefSerializer::class)
data class NaturalShowHref(val href: String) : LeapHref(href) {
    /**
     * Built anew on each read and never cached.
     */
    val commandprocessor: NaturalShowHrefCommandprocessor
        get() = NaturalShowHrefCommandprocessor(this)

    companion object
}
