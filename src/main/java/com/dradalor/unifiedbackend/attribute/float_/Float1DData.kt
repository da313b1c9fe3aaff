/*
 * Describes a bounded float quantity: its current value, range, step size, unit, the concept it
 * measures and the attribute mode.
 */
package com.dradalor.unifiedbackend.attribute.float_

import com.dradalor.unifiedbackend.attribute.AttributeData
import com.dradalor.unifiedbackend.attribute.AttributeMode
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept

data class Float1DData(
    override val value: Float,
    val min: Float = 0.0f,
    val max: Float = 0.0f,
    val step: Float = 0.0f,
    val unit: UnitConcept,
    val concept: Concept,
    override val mode: AttributeMode
    ) : AttributeData<Float>
