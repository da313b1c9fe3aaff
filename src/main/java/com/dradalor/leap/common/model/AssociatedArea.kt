/*
 * Serializable area record holding an href, a name and optional affected zones, which are decoded
 * through AffectedZonesSerializer and default to null.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.AreaHref
import kotlinx.serialization.Serializable

@Serializable
data class AssociatedArea(
    val href: AreaHref,
    val Name: String,
    @Serializable(with = AffectedZonesSerializer::class)
    val AffectedZones: List<AffectedZone>? = null,
)
