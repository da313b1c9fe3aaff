/*
 * Wraps a countdown timer href as a LeapHref whose serialization goes through
 * CountdownTimerHrefSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(CountdownTimerHrefSerializer::class)
data class CountdownTimerHref(val href: String) : LeapHref(href) {
    companion object
}
