/*
 * Serializable day/night mode resource: an href encoded by its own serializer, plus separate Day
 * and Night property sets.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DayNightModeHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class DayNightMode(

    @Serializable(with = DayNightModeHrefSerializer::class)
    val href: DayNightModeHref,
    val Day: DayNightModeProperty,
    val Night: DayNightModeProperty
)
