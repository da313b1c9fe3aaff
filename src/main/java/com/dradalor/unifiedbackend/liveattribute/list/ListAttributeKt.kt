/*
 * Offers a constructor-like function that builds list attribute data with Unit as metadata, for
 * callers that need no metadata.
 */
@file:JvmName("ListAttributeKt")

package com.dradalor.unifiedbackend.liveattribute.list

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode

fun <T> ListAttributeData(
    value: Int?,

    list: List<T>,

    mode: AccessMode,

    concept: Concept = Concept.INFO,
) = ListAttributeData(value, list, mode, Unit, concept)
