package com.dradalor.unifiedbackend.liveattribute.list

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope

class ListAttribute<T, M>(observerScope: CoroutineScope, data: ListAttributeData<T, M>, execute: ((data: ListAttributeData<T, M>) -> Unit)? = null, uiChange: ((sel: Int?) -> Unit)? = null) : LiveAttribute<Int?, M, ListAttributeData<T, M>>(observerScope, data, execute, uiChange) {

    /**
     * select is used for user-initiated selections from the UI callbacks
     */
    fun select(position: Int?) {
        val n = data.list.size
        // A null position passes this check and clears the selection; only a non-null index
        // outside the current list is rejected.
        if (position != null && (position < 0 || position >= n)) {
            Logger.error("Ignoring out-of-bounds selection: $position / $n")
        } else {
            uiChange(position)
        }
    }

    /**
     * updateSelection is only used for the backend to set the current value
     */
    internal fun updateSelection(item: T) {
        val i = data.list.indexOf(item)
        // indexOf returns -1 for an item not in the list, which becomes no selection; with
        // duplicates, the first match wins.
        val index = if (i < 0) null else i
        // The first copy parameter is value, so only the selected index changes.
        setData(data.copy(index))
    }
}
