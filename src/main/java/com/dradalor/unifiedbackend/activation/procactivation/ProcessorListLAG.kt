/*
 * Builds one ProcessorInfoLAG per processor record and exposes them as a read-write list
 * attribute, then reports the user's selection back through a callback. A selection index from the
 * UI flows into updateSelection, which looks up the matching entry and passes it to the caller's
 * callback.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.activation.procactivation.models.ProcessorInfoData
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import kotlinx.coroutines.CoroutineScope

class ProcessorListLAG(
    private val coroutineScope: CoroutineScope,
    private val selectedLAGCallback: (processorInfoLAG: ProcessorInfoLAG) -> Unit,
    procDataList: List<ProcessorInfoData>
) {
    val procLags: List<ProcessorInfoLAG>
    val processors: ListAttribute<ProcessorInfoLAG, Unit>

    init {
        // procLags keeps the order of procDataList, so index i in the list attribute is input
        // record i.
        procLags = procDataList.map {
            ProcessorInfoLAG(coroutineScope, it)
        }
        processors = ListAttribute(
            coroutineScope,
            ListAttributeData(
                null,
                list = procLags,
                mode = AccessMode.RW,
                concept = Concept.PROCESSOR
            ),
            uiChange = ::updateSelection
        )
    }

    /**
     * A null selection is ignored. An index of 2 passes the third processor's LAG to
     * selectedLAGCallback.
     */
    internal fun updateSelection(selection: Int?) {
        selection?.let {
            selectedLAGCallback(processors.data.list[it])
        }
    }
}
