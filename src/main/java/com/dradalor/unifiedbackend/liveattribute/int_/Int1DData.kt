/*
 * Immutable snapshot of an integer attribute: its value, bounds, step, access mode and metadata.
 */
package com.dradalor.unifiedbackend.liveattribute.int_

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

/**
 * min and max both default to 0, so Int1DAttribute clamps every input to 0 unless a range is
 * given.
 */
data class Int1DData<M>(
    override val value: Int,
    val min: Int = 0,
    val max: Int = 0,
    val step: Int = 1,
    override val mode: AccessMode,
    override val metadata: M,
    @Deprecated(
        "ignore this in the UI and do not set it in KMM", ReplaceWith("metadata")
    )
    override val concept: Concept = Concept.INFO,
) : LiveAttributeData<Int, M>
