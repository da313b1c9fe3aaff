/*
 * Supplies a builder for count data whose metadata is fixed to Unit, for callers that have no
 * metadata of their own.
 */
@file:JvmName("CountAttributeKt")

package com.dradalor.unifiedbackend.liveattribute.count

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.CountableConcept
import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * Passes each argument through to the data class unchanged and adds only metadata = Unit; mode has
 * no default, so it must always be named.
 */
@Deprecated(
    "no benefit over BasicData because CountableConcept is deprecated",
    ReplaceWith(
        "BasicData(value, mode)",
        "com.dradalor.unifiedbackend.liveattribute.basic.BasicData",
    ),
)
fun CountData(
    value: Int,
    concept: Concept = Concept.INFO,
    countable: CountableConcept = CountableConcept.DEVICES,
    mode: AccessMode,
) = CountData(
    value = value,
    concept = concept,
    countable = countable,
    mode = mode,
    metadata = Unit,
)
