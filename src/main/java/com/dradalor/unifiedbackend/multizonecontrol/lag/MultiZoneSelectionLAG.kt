/*
 * Mirrors a set-valued selection flow into two live attributes: a list of the selected ids and a
 * next action that calls the supplied callback. On construction a coroutine in the given scope
 * collects the flow and rewrites both attributes on each emission.
 */
package com.dradalor.unifiedbackend.multizonecontrol.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MultiZoneSelectionLAG(
    private val coroutineScope: CoroutineScope,
    private val selection: StateFlow<Set<String>>,
    private val goToNext: () -> Unit,
) {
    /**
     * Starts empty, but a StateFlow hands its current value to a new collector at once, so the
     * first collection fills it straight away.
     */
    val selected: ListAttribute<String, Unit> =
        ListAttribute(coroutineScope, ListAttributeData(null, emptyList(), AccessMode.R, Concept.CHILDREN))
    /**
     * Starts read-only, so next cannot run before the first selection arrives.
     */
    val next: BasicAttribute<Unit, Unit> = BasicAttribute(coroutineScope, BasicData(Unit, AccessMode.R, Concept.NEXT), execute = {
        goToNext()
    })

    init {
        loadSelection()
    }

    private fun loadSelection() {
        coroutineScope.launch {
            // Set iteration order becomes list order; a StateFlow never completes, so this
            // collector runs until the scope is cancelled.
            selection.collect { newSelected ->
                selected.setData(selected.data.copy(list = newSelected.toList()))
                // Next can only be executed while at least one item is selected
                next.setData(next.data.copy(mode = if (newSelected.isNotEmpty()) AccessMode.RX else AccessMode.R))
            }
        }
    }
}
