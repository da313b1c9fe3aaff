/*
 * Wraps a load controller href string as a LeapHref that serializes through
 * LoadControllerHrefSerializer and is marked as supporting trim commands.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LoadControllerHrefSerializer::class)
data class LoadControllerHref(
    private val href: String,
) : LeapHref(href), IHrefSupportsTrimCommands {
}
