/*
 * Href for a single set point HVAC assignment that can be used wherever an IHvacAssignmentUrl is
 * expected and is serialized through its own serializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SingleSetPointHvacAssignmentHrefSerializer::class)
data class SingleSetPointHvacAssignmentHref(
    private val href: String,
) : LeapHref(href), IHvacAssignmentUrl {
}
