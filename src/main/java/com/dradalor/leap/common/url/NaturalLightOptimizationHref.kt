package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

/** Href of a single natural light optimization resource; gives access to its status. */
@Serializable(with = NaturalLightOptimizationHrefSerializer::class)
data class NaturalLightOptimizationHref(val href: String) : LeapHref(href) {
    companion object
    /**
     * Builds a new status URL object on every access; nothing is cached.
     */
    val status get() = NaturalLightOptimizationHrefStatus(this)
}
