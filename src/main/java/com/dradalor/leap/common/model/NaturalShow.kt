/*
 * A kotlinx-serializable record of one natural show; href uses a custom serializer, and the
 * capitalized property names become the JSON keys unchanged.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalShowHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class NaturalShow(
    @Serializable(with = NaturalShowHrefSerializer::class) val href: NaturalShowHref,
    val Name: String,
    val SortOrder: Int,
    val AffectsIntensity: Boolean,
    val ShowDefinition: NaturalShowDefinition,
)
