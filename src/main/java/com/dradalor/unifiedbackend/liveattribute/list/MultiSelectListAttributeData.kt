/*
 * Holds a set of selected indices over a list, with mode and metadata, and derives the selection
 * in list order when the mode allows reading.
 */
package com.dradalor.unifiedbackend.liveattribute.list

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

data class MultiSelectListAttributeData<T, M>(
    override val value: Set<Int>,

    val list: List<T>,

    override val mode: AccessMode,

    override val metadata: M,

    @Deprecated("ignore this in the UI and do not set it in KMM", ReplaceWith("metadata"))
    override val concept: Concept = Concept.INFO,
) : LiveAttributeData<Set<Int>, M> {

    val selectedIndices: List<Int>? get() =
        if (mode.contains(AccessMode.R))
            /**
             * Drops indices outside the list, which keeps selectedItems in bounds, then sorts: {4,
             * 0, 2} over three items gives [0, 2].
             */
            value.filter { it in list.indices }.sorted()
        else
            null


    val selectedItems: List<T>? get() =
        selectedIndices?.map { list[it] }
}
