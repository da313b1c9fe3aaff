/*
 * Serializable update payload carrying a single nullable area name.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class LeapAreaUpdateModel(
    val Name: String?,
)
