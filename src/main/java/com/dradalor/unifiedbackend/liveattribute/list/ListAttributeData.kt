/*
 * Bundles a selected index (or null for none) with the choice list, access mode and metadata, and
 * derives the chosen item from them.
 */
package com.dradalor.unifiedbackend.liveattribute.list

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

data class ListAttributeData<T, M>(
    override val value: Int?,

    val list: List<T>,

    override val mode: AccessMode,

    override val metadata: M,

    @Deprecated("ignore this in the UI and do not set it in KMM", ReplaceWith("metadata"))
    override val concept: Concept = Concept.INFO,
) : LiveAttributeData<Int?, M> {

    /**
     * Null without read access or for an index outside the list, e.g. value 3 with two items.
     */
    val item: T? get() =
        if (mode.contains(AccessMode.R) && value != null && value in list.indices)
            list[value]
        else
            null
}
