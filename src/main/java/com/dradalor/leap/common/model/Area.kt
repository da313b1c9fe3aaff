package com.dradalor.leap.common.model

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
    override val Name: String,
    override val Parent: LeapResource<AreaHref>? = null,
    val AssociatedDevices: List<LeapResource<DeviceHref>>? = null,
    override val IsLeaf: Boolean? = null,
    override val SortOrder: UInt? = null,
    val AssociatedOccupancyGroups: List<LeapResource<OccupancyGroupHref>>? = null,
) : IAreaSummary
