/*
 * Holds one snapshot of a float attribute: its value, bounds, step, access mode and metadata.
 */
package com.dradalor.unifiedbackend.liveattribute.float_

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * Float1DAttribute clamps with coerceIn, which throws when min exceeds max, so keep min <= max;
 * for example with min 10, max 30 and step 5, stepUp from 28 asks for 33 and is clamped to 30.
 */
data class Float1DData<M>(
    override val value: Float,
    val min: Float = 0f,
    val max: Float = 0f,
    val step: Float = 0f,
    override val mode: AccessMode,
    override val metadata: M,

    @Deprecated(
        "ignore this in the UI and do not set it in KMM. use metadata instead",
        ReplaceWith("metadata"),
    )
    val unit: UnitConcept = UnitConcept.PERCENT,
    @Deprecated(
        "ignore this in the UI and do not set it in KMM. use metadata instead",
        ReplaceWith("metadata"),
    )
    override val concept: Concept = Concept.INFO,
) : LiveAttributeData<Float, M>
