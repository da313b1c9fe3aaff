/*
 * Wraps a TimeOfDay in the generic live attribute with no metadata, backed by TimeData.
 */
package com.dradalor.unifiedbackend.liveattribute.time

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

@Deprecated(
    message = "no benefit over using BasicAttribute<TimeOfDay>",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith(expression = "BasicAttribute<TimeOfDay>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute")
)
class TimeAttribute(observerScope: CoroutineScope, data: TimeData, uiChange: ((TimeOfDay) -> Unit)? = null) :
    LiveAttribute<TimeOfDay, Unit, TimeData>(observerScope, data, uiChange = uiChange) {

    /**
     * Forwards to the inherited uiChange member, since functions in the class body cannot see the
     * nullable constructor parameter.
     */
    fun input(timeOfDay: TimeOfDay) = uiChange(timeOfDay)
}
