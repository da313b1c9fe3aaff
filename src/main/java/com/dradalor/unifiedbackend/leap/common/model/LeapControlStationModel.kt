/*
 * Models a control station in serialized form: the href and name are required, while the
 * associated area and sort order are optional and fall back to null when absent.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The href key keeps its property name, unlike the capitalised keys beside it, and the area href
 * inside LeapResource gets its own serializer through the type argument.
 */
@Serializable
class LeapControlStationModel(
    @Serializable(with = ControlStationHrefSerializer::class)
    val href: ControlStationHref,
    @SerialName("Name")
    val name: String,
    @SerialName("AssociatedArea")
    val associatedArea: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>? = null,
    @SerialName("SortOrder")
    val sortOrder: Int? = null
)
