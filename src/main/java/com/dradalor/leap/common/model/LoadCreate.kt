/*
 * Serializable data for a new load: optional name, required load type and associated zone.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.data.LoadTypeEnum
import kotlinx.serialization.Serializable

@Serializable
data class LoadCreate(
    val Name: String? = null,
    val LoadType: LoadTypeEnum,
    val AssociatedZone: AssociatedZoneCreate
)
