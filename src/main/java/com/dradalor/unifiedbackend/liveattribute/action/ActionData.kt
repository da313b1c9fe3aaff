/*
 * Supplies the data side of an action attribute, where the concept and access mode are the only
 * fields that carry information.
 */
package com.dradalor.unifiedbackend.liveattribute.action

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

@Deprecated(
    "no benefit over using BasicData<Unit>",
    ReplaceWith("BasicData<Unit>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicData")
)
data class ActionData(
    override val concept: Concept,
    override val mode: AccessMode
) : LiveAttributeData<Unit, Unit> {
    /**
     * Value and metadata are both fixed at Unit: this getter computes it on each access, while
     * value below is stored once.
     */
    override val metadata: Unit get() = Unit
    override val value: Unit = Unit
}
