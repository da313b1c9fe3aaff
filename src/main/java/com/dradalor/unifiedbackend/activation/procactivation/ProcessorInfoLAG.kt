/*
 * Wraps one processor's plain data in three read-only live attributes that share one coroutine
 * scope: the activation state, the processor name and an optional area name. All three are built
 * once in the init block from the given data, and nothing here updates them afterwards.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.activation.procactivation.models.ProcessorInfoData
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import kotlinx.coroutines.CoroutineScope

class ProcessorInfoLAG(
    coroutineScope: CoroutineScope,
    data: ProcessorInfoData
) {
    val processorActivatedState: BasicAttribute<Boolean, Unit>
    val processorName: BasicAttribute<String, Unit>
    val areaName: OptionalAttribute<String, Unit>

    init {
        processorActivatedState = BasicAttribute(
            coroutineScope,
            BasicData(data.isActivated, AccessMode.R, Concept.ACTIVATED),
            uiChange = { _: Boolean -> }
        )
        processorName = BasicAttribute(
            coroutineScope,
            BasicData(data.processorName, AccessMode.R, Concept.NAME)
        )
        // The area name is tagged with the same NAME concept as the processor name, so the two are
        // told apart by field, not by concept.
        areaName = OptionalAttribute(
            coroutineScope,
            OptionalData(data.areaName, AccessMode.R, Concept.NAME)
        )
    }
}
