/*
 * Keeps the done state of a manually completed objective: a read-only StateFlow, initially false,
 * switched by the two mark methods.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.objectives

import com.dradalor.unifiedbackend.walkthrough.ObjectiveCompletionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BridgeToRouterPluginObjective : ISetupObjective {

    private val _complete = MutableStateFlow(false)
    /**
     * Hands out the flow as read-only, so changes go only through markComplete or markIncomplete.
     */
    override val complete: StateFlow<Boolean> = _complete

    override val objectiveCompletionType = ObjectiveCompletionType.MANUAL

    override suspend fun markComplete() {
        _complete.emit(true)
    }

    override suspend fun markIncomplete() {
        // Equal values are conflated, so a repeated call does not notify collectors again.
        _complete.emit(false)
    }
}
