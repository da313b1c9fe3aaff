/*
 * Holds a Sonos household's href and an optional name that defaults to null.
 */
package com.dradalor.unifiedbackend.sonosV2.dataSource

data class SonosHouseholdData(
    val href: String,
    val name: String? = null
)
