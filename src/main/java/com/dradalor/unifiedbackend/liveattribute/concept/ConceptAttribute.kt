/*
 * Holds a Concept-valued LiveAttribute with Unit metadata, and lets callers push a Concept through
 * input().
 */
package com.dradalor.unifiedbackend.liveattribute.concept

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

@Deprecated("no benefit over using a read-only BasicAttribute<Unit>",
    ReplaceWith("BasicAttribute<Unit>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute"))
class ConceptAttribute(observerScope: CoroutineScope,
                       data: ConceptAttributeData,
                       uiChange: ((Concept) -> Unit)? = null)
    : LiveAttribute<Concept, Unit, ConceptAttributeData>(observerScope, data, uiChange = uiChange) {

    /**
     * Calls LiveAttribute's uiChange member, not the nullable constructor parameter, which is only
     * handed to the superclass.
     */
    fun input(concept: Concept) = uiChange(concept)
}
