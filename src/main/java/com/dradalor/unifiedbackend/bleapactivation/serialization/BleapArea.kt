/*
 * Holds one area record read from JSON, whose parent points at another area through a wrapped
 * href.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer

import kotlinx.serialization.Serializable

/**
 * Only href keeps its property name as the JSON key; the other keys use capitalized names.
 */
@Serializable
data class BleapArea (
    @Serializable(with = AreaHrefSerializer::class)
    val href: AreaHref,
    @SerialName("Parent") val parent: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>,
    @SerialName("Name") val name: String,
    @SerialName("IsLeaf") val isLeaf: Boolean,
    @SerialName("SortOrder") val sortOrder: UInt
)
