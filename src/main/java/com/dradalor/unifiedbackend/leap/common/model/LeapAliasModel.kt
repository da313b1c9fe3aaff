/*
 * Models a serializable alias holding its own href, a Name and a linked Resource, each href
 * handled by a custom serializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AliasHref
import com.dradalor.unifiedbackend.leap.common.url.AliasHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.base.LeapUnknownHref
import com.dradalor.unifiedbackend.leap.common.url.base.LeapUnknownHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Name and Resource map to capitalized JSON keys, while href keeps its property name.
 */
@Serializable
data class LeapAliasModel(
    @Serializable(with = AliasHrefSerializer::class) val href: AliasHref,
    @SerialName("Name") val name: String,
    @SerialName("Resource") val resource: LeapResource<@Serializable(with = LeapUnknownHrefSerializer::class) LeapUnknownHref>
)
