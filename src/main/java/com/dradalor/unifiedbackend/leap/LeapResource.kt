/*
 * Serializable wrapper that holds one typed link value in its href property.
 */
package com.dradalor.unifiedbackend.leap

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable
data class LeapResource<T: LeapHref>(
    val href: T,
)
