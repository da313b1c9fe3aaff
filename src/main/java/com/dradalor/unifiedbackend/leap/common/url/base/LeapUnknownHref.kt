/*
 * Catch-all href kept as given and serialized as a plain string.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

import kotlinx.serialization.Serializable

@Serializable(LeapUnknownHrefSerializer::class)
data class LeapUnknownHref(private val href: String): LeapHref(href)
