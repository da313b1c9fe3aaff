package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

/** Href of a single load controller; gives access to its sub-resources. */
@Serializable(with = LoadControllerHrefSerializer::class)
data class LoadControllerHref(val href: String) : LeapHref(href) {
    companion object
    /**
     * Getters build a fresh child URL on each access; no instance is cached.
     */
    val tuningsettings get() = LoadControllerHrefTuningsettings(this)
    val status get() = LoadControllerHrefStatus(this)
    val commandprocessor get() = LoadControllerHrefCommandprocessor(this)
}
