package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Property names match JSON keys as written; absent Parent, IsLeaf or SortOrder decode as null.
 */
@Serializable
public data class LeapAreaSummary(
    @Serializable(with = AreaHrefSerializer::class)
    override val href: AreaHref,
    override val Name: String,
    override val Parent: LeapResource<AreaHref>? = null,
    override val IsLeaf: Boolean? = null,
    override val SortOrder: UInt? = null
) : ILeapArea
