package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.OccupancyGroupHref
import kotlinx.serialization.Serializable

/** A manageable location in a system e.g. first floor, lobby, kitchen, etc. */
@Serializable
data class Area(
    @Serializable(with = AreaHrefSerializer::class) override val href: AreaHref,
    @SerialName("Name") override val name: String,
    @SerialName("Parent") override val parent: LeapResource<AreaHref>? = null,
    val AssociatedDevices: List<LeapResource<DeviceHref>>? = null,
    override val IsLeaf: Boolean? = null,
    @SerialName("SortOrder") override val sortOrder: UInt? = null,
    val AssociatedOccupancyGroups: List<LeapResource<OccupancyGroupHref>>? = null,
) : IAreaSummary
