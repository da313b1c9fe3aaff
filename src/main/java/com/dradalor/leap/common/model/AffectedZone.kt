/*
 * Serializable zone reference; the capitalized Name property serializes under key Name.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import kotlinx.serialization.Serializable

@Serializable
data class AffectedZone(
    val href: ZoneHref,
    val Name: String,
)
