/*
 * Serializable link resource made of an href and an optional link type.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.link.enum_.LeapLinkTypeEnum
import com.dradalor.unifiedbackend.leap.link.enum_.LeapLinkTypeEnumSafeSerializer

import kotlinx.serialization.Serializable

/**
 * LinkType goes through LeapLinkTypeEnumSafeSerializer and is null when its key is absent.
 */
@Serializable
data class LeapLinkResourceModel(
    val href: LinkHref,
    @Serializable(with = LeapLinkTypeEnumSafeSerializer::class)
    val LinkType: LeapLinkTypeEnum? = null
)
