/*
 * Pairs an assignment href with per-scale heating and cooling set points, and uses
 * DualSetPointHvacAssignmentSerializer instead of a generated serializer.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.url.DualSetPointHvacAssignmentHref
import kotlinx.serialization.Serializable

@Serializable(with = DualSetPointHvacAssignmentSerializer::class)
class DualSetPointHvacAssignment(
        override val href: DualSetPointHvacAssignmentHref,
        val dualSetPoints: List<DualSetPoint>,
) : HvacAssignment
