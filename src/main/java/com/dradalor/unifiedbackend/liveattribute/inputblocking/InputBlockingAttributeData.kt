/*
 * Carries only a Concept and an AccessMode; the attribute's value and metadata are both Unit.
 */
package com.dradalor.unifiedbackend.liveattribute.inputblocking

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

@Deprecated("no benefit over using BasicData<Unit>",
    ReplaceWith("BasicData<Unit>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicData"))
data class InputBlockingAttributeData(override val concept: Concept, override val mode: AccessMode) : LiveAttributeData<Unit, Unit> {
    override val metadata: Unit get() = Unit
    /**
     * Fixed to Unit outside the constructor, so equals() compares just concept and mode.
     */
    override val value = Unit
}
