package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Both href and Parent's href use AreaHrefSerializer; Parent, IsLeaf and SortOrder become null
 * when absent.
 */
@Serializable
data class AreaSummary(
    @Serializable(with = AreaHrefSerializer::class)
    override val href: AreaHref,
    override val Name: String,
    override val Parent: LeapResource<@Serializable(with = AreaHrefSerializer::class) AreaHref>? = null,
    override val IsLeaf: Boolean? = null,
    override val SortOrder: UInt? = null
) : IAreaSummary
