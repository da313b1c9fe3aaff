/*
 * Lets UI callbacks add or remove one selected index: each call checks the position against the
 * current list, logs and ignores bad ones, and passes the whole new set to uiChange.
 */
package com.dradalor.unifiedbackend.liveattribute.list

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope

class MultiSelectListAttribute<T, M>(observerScope: CoroutineScope, data: MultiSelectListAttributeData<T, M>, execute: ((data: MultiSelectListAttributeData<T, M>) -> Unit)? = null, uiChange: ((indices: Set<Int>) -> Unit)? = null) : LiveAttribute<Set<Int>, M, MultiSelectListAttributeData<T, M>>(observerScope, data, execute, uiChange) {

    /**
     * select is used for user-initiated selections from the UI callbacks
     */
    fun select(position: Int) {
        val n = data.list.size
        if (position < 0 || position >= n) {
            Logger.error("Ignoring out-of-bounds selection: $position / $n")
        } else {
            // Works on a copy, leaving the stored value untouched; reselecting an already selected
            // index passes an equal set.
            uiChange(data.value.toMutableSet().apply { add(position) })
        }
    }

    /**
     * deselect is used for user-initiated deselections from the UI callbacks
     */
    fun deselect(position: Int) {
        val n = data.list.size
        if (position < 0 || position >= n) {
            Logger.error("Ignoring out-of-bounds deselection: $position / $n")
        } else {
            // Deselecting an index that was not selected passes an unchanged copy.
            uiChange(data.value.toMutableSet().apply { remove(position) })
        }
    }
}
