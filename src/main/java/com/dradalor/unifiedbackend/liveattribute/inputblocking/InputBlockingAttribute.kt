package com.dradalor.unifiedbackend.liveattribute.inputblocking

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

/**
 * LiveAttribute which receives no updates from the device, but works as a facade to a concept
 * requesting an input blocker.
 */
class InputBlockingAttribute(observerScope: CoroutineScope,
                             data: InputBlockingAttributeData)
    : LiveAttribute<Unit, Unit, InputBlockingAttributeData>(observerScope, data, null)
