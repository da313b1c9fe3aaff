/*
 * Serializable wrapper around an optional LocalHousehold, serialized under the key
 * "LocalHousehold".
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class SonosAccountHousehold(
    val LocalHousehold: LocalHousehold? = null,
)
