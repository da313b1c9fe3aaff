/*
 * Serializable area record implementing ILeapArea; href is encoded through AreaHrefSerializer, and
 * the other properties map onto capitalised JSON keys.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Only href and Name are required; Parent, IsLeaf and SortOrder default to null when absent.
 * IsLeaf has no SerialName, so its key matches the property name.
 */
@Serializable
public data class LeapAreaSummary(
    @Serializable(with = AreaHrefSerializer::class)
    override val href: AreaHref,
    @SerialName("Name") override val name: String,
    @SerialName("Parent") override val parent: LeapResource<AreaHref>? = null,
    override val IsLeaf: Boolean? = null,
    @SerialName("SortOrder") override val sortOrder: UInt? = null
) : ILeapArea
