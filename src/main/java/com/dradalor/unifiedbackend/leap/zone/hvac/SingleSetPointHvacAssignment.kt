package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.url.SingleSetPointHvacAssignmentHref
import kotlinx.serialization.Serializable

/** An HVAC assignment at an [href] holding one set point per temperature scale. */
@Serializable(with = SingleSetPointHvacAssignmentSerializer::class)
class SingleSetPointHvacAssignment(
    override val href: SingleSetPointHvacAssignmentHref,
    val singleSetPoints: List<Temperature>
) : HvacAssignment
