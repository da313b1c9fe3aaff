/*
 * Wraps an href string as a typed HVAC assignment URL.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization goes through the dedicated serializer object, which rebuilds this type from the
 * href string.
 */
@Serializable(with = DualSetPointHvacAssignmentHrefSerializer::class)
data class DualSetPointHvacAssignmentHref(private val href: String) :
    LeapHref(href),
    IHvacAssignmentUrl {
}
