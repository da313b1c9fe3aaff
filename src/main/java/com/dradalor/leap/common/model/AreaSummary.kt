/*
 * Serializable area summary implementing IAreaSummary, whose href is encoded with
 * AreaHrefSerializer, also inside the optional parent resource; every key except href is
 * capitalized.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Parent, IsLeaf and SortOrder default to null, so input without those keys still decodes, while
 * href and Name are required.
 */
@Serializable
data class AreaSummary(
    @Serializable(with = AreaHrefSerializer::class)
    override val href: AreaHref,
    @SerialName("Name") override val name: String,
    @SerialName("Parent") override val parent: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>? = null,
    override val IsLeaf: Boolean? = null,
    @SerialName("SortOrder") override val sortOrder: UInt? = null
) : IAreaSummary
