package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import kotlinx.serialization.Serializable

/**
 * Property names are the exact JSON keys; fields defaulting to null may be absent when decoding.
 */
@Serializable
data class LeapArea(
    override val href: AreaHref,
    override val Name: String,
    override val Parent: LeapResource<AreaHref>? = null,
    val AssociatedDevices: List<LeapResource<DeviceHref>>? = null,
    override val IsLeaf: Boolean? = null,
    override val SortOrder: UInt? = null
): ILeapArea
