/*
 * Models an area record that kotlinx.serialization can read and write, implementing ILeapArea with
 * optional parent, device, leaf and sort-order fields.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import kotlinx.serialization.Serializable

/**
 * The keys Name, Parent and SortOrder come from SerialName, while href, AssociatedDevices and
 * IsLeaf use their property names; each nullable field becomes null when its key is absent.
 */
@Serializable
data class LeapArea(
    override val href: AreaHref,
    @SerialName("Name") override val name: String,
    @SerialName("Parent") override val parent: LeapResource<AreaHref>? = null,
    val AssociatedDevices: List<LeapResource<DeviceHref>>? = null,
    override val IsLeaf: Boolean? = null,
    @SerialName("SortOrder") override val sortOrder: UInt? = null
): ILeapArea
