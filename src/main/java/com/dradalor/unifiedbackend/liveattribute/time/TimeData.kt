/*
 * Holds a TimeOfDay together with its concept and access mode, meeting the LiveAttributeData
 * contract for an attribute that has no metadata.
 */
package com.dradalor.unifiedbackend.liveattribute.time

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

@Deprecated(
    message = "no benefit over using BasicData<TimeOfDay>",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith(expression = "BasicData<TimeOfDay>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicData")
)
data class TimeData(
    override val value : TimeOfDay,
    override val concept : Concept,
    override val mode : AccessMode
) : LiveAttributeData<TimeOfDay, Unit> {
    /**
     * A getter rather than a stored field, so Unit never enters equals, hashCode or copy.
     */
    override val metadata: Unit get() = Unit
}
