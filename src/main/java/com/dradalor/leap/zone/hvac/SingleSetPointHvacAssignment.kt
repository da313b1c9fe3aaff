/*
 * An HvacAssignment holding a list of temperatures, serialized by its own serializer class.
 */
package com.dradalor.leap.zone.hvac

import kotlinx.serialization.Serializable

@Serializable(with=SingleSetPointHvacAssignmentSerializer::class)
class SingleSetPointHvacAssignment(val singleSetPoints: List<Temperature>) : HvacAssignment
