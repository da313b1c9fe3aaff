/*
 * Builds Int1DData with Unit metadata for callers that have none; JvmName fixes the Java facade
 * class name.
 */
@file:JvmName("Int1DAttributeKt")

package com.dradalor.unifiedbackend.liveattribute.int_

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Defaults repeat those of the data class.
 */
fun Int1DData(
    value: Int,
    min: Int = 0,
    max: Int = 0,
    step: Int = 1,
    mode: AccessMode,
    concept: Concept = Concept.INFO,
): Int1DData<Unit> {
    return Int1DData(value, min, max, step, mode, Unit, concept)
}
