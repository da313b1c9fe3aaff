/*
 * Wraps a zone href string, serialized by ZoneHrefSerializer, and exposes its child path URLs.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = ZoneHrefSerializer::class)
data class ZoneHref(val href: String) : LeapHref(href) {
    /**
     * Each getter here builds a new child object on every access, and none is cached.
     */
    val status: ZoneHrefStatus get() = ZoneHrefStatus(this)
    val commandprocessor: ZoneHrefCommandprocessor get() = ZoneHrefCommandprocessor(this)
    val associatedloadcontroller: ZoneHrefAssociatedloadcontroller get() = ZoneHrefAssociatedloadcontroller(this)
    val countdowntimer: ZoneHrefCountdowntimer get() = ZoneHrefCountdowntimer(this)
    companion object
}
