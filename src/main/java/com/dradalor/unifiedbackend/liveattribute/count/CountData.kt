package com.dradalor.unifiedbackend.liveattribute.count

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.CountableConcept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * Represents the data associated with a [CountAttribute].
 *
 * @param value The integer value representing the data's value.
 * @param concept The concept represented by the data; use [metadata] instead.
 * @param mode The access mode of the attribute.
 */
@Deprecated(
    "no benefit over BasicData because CountableConcept is deprecated",
    ReplaceWith(
        "BasicData(value, mode, metadata)",
        "com.dradalor.unifiedbackend.liveattribute.basic.BasicData",
    ),
)
/**
 * Being a data class, equals and copy include the deprecated concept and countable. Two instances
 * that differ only there are therefore unequal, even if the UI ignores them.
 */
data class CountData<M> (
    override val value: Int,
    @Deprecated(
        "ignore this in the UI and do not set it in KMM",
        ReplaceWith("metadata"),
    )
    override val concept: Concept = Concept.INFO,
    @Deprecated(
        "ignore this in the UI and do not set it in KMM",
        ReplaceWith("metadata"),
    )
    @Suppress("DEPRECATION")
    val countable: CountableConcept = CountableConcept.DEVICES,
    override val mode: AccessMode,
    override val metadata: M,
) : LiveAttributeData<Int, M>
