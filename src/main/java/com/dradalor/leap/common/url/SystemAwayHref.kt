package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

/**
 * Holds a /system/away URL
 */
@Serializable(with = SystemAwayHrefSerializer::class)
data class SystemAwayHref(val href: String): LeapHref(href) {
    /** Gets a reference to the status node of this object */
    val status: SystemAwayHrefStatus
        get() = SystemAwayHrefStatus(this)
}
