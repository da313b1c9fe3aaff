/*
 * Holds Sonos households and account data; every field has a default, so decoding accepts input
 * that omits any of them.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.datamodel.ExplicitOptional
import kotlinx.serialization.Serializable

@Serializable
data class LeapSonosProperties(
    val FavoriteHousehold: SonosHousehold?         = null,
    val Households: List<SonosHousehold>?          = null,
    /** Explicit-absent semantics via ExplicitOptional; defaults to Absent */
    val Account: ExplicitOptional<SonosAccount?>   = ExplicitOptional.Absent,
)
