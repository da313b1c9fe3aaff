/*
 * Models one zone record for kotlinx.serialization: the href and associated area use custom href
 * serializers, and the other fields map to capitalized keys.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer

import kotlinx.serialization.Serializable

@Serializable
data class BleapZone(
    @Serializable(with = ZoneHrefSerializer::class)
    val href: ZoneHref,
    @SerialName("AssociatedArea") val associatedArea: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>,
    @SerialName("Name") val name: String,
    @SerialName("SortOrder") val sortOrder: Int,
)
