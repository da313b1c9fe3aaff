/*
 * Wraps a DualSetPoint list; its serializer maps it to LeapDualSetPointHvacAssignment.
 */
package com.dradalor.leap.zone.hvac

import kotlinx.serialization.Serializable

@Serializable(with = DualSetPointHvacAssignmentSerializer::class)
class DualSetPointHvacAssignment(val dualSetPoints: List<DualSetPoint>) : HvacAssignment
