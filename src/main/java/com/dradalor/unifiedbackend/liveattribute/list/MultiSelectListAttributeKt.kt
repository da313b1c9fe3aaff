/*
 * Offers a constructor-like function that builds multi-select list data with Unit as metadata, for
 * callers needing none.
 */
@file:JvmName("MultiSelectListAttributeKt")

package com.dradalor.unifiedbackend.liveattribute.list

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode

fun <T> MultiSelectListAttributeData(
    value: Set<Int>,

    list: List<T>,

    mode: AccessMode,

    concept: Concept = Concept.INFO,
) = MultiSelectListAttributeData(value, list, mode, Unit, concept)
