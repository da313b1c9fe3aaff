/*
 * Carries a Concept value and an AccessMode as LiveAttributeData with no metadata.
 */
package com.dradalor.unifiedbackend.liveattribute.concept

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

@Deprecated("no benefit over using a read-only BasicData<Unit>",
    ReplaceWith("BasicData<Unit>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicData"))
data class ConceptAttributeData(override val value: Concept,
                                override val mode: AccessMode) : LiveAttributeData<Concept, Unit> {
    /**
     * Computed, so data-class equality and copy() depend only on value and mode.
     */
    override val metadata: Unit get() = Unit
}
