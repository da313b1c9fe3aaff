/*
 * Serializable wrapper for one household href, whose encoding is handed to
 * SonosHouseholdHrefSerializer instead of default rules.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SonosHouseholdHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class LocalHousehold(
    @Serializable(with = SonosHouseholdHrefSerializer::class)
    val href: SonosHouseholdHref
)
