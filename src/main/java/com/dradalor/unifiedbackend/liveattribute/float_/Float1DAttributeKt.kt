/*
 * Supplies a builder for one-dimensional float data whose metadata is fixed to Unit.
 */
@file:JvmName("Float1DAttributeKt")

package com.dradalor.unifiedbackend.liveattribute.float_

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Bounds and step all default to 0f, so with those defaults Float1DAttribute.input clamps any
 * value to 0f and stepping never moves it.
 */
fun Float1DData(
    value: Float,
    min: Float = 0f,
    max: Float = 0f,
    step: Float = 0f,
    mode: AccessMode,
    unit: UnitConcept = UnitConcept.PERCENT,
    concept: Concept = Concept.INFO,
) = Float1DData(
    value = value,
    min = min,
    max = max,
    step = step,
    unit = unit,
    mode = mode,
    concept = concept,
    metadata = Unit,
)
