/*
 * Wraps a button group href string as a LeapHref that is serialized with
 * ButtonGroupHrefSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * href for button group
 */
@Serializable(with = ButtonGroupHrefSerializer::class)
data class ButtonGroupHref(private val href: String) : LeapHref(href) {
    /**
     * Empty companion object, so extensions can be declared on ButtonGroupHref.Companion.
     */
    companion object
}
