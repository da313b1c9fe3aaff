/*
 * Exposes one repeater's name and activation flag as read-only live attributes on the given
 * coroutine scope. Both are built from RepeaterInfoData when the object is constructed.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope

class RepeaterInfoLAG(
    coroutineScope: CoroutineScope,
    data: RepeaterInfoData
) {
    /**
     * Unlike the processor activation attribute, no uiChange handler is passed here.
     */
    val repeaterActivatedState: BasicAttribute<Boolean, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(data.isActivated, AccessMode.R, Concept.ACTIVATED)
    )
    val repeaterName: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(data.repeaterName, AccessMode.R, Concept.NAME)
    )
}
