/*
 * Records whether a manually completed setup objective is done, in a StateFlow that starts false
 * and is changed only by markComplete and markIncomplete.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.objectives

import com.dradalor.unifiedbackend.walkthrough.ObjectiveCompletionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BridgeToPowerPluginObjective : ISetupObjective {

    private val _complete = MutableStateFlow(false)
    /**
     * A read-only view, so outside callers cannot set the state directly.
     */
    override val complete: StateFlow<Boolean> = _complete

    override val objectiveCompletionType = ObjectiveCompletionType.MANUAL

    override suspend fun markComplete() {
        // Repeating a call with the same value sends collectors nothing new.
        _complete.emit(true)
    }

    override suspend fun markIncomplete() {
        _complete.emit(false)
    }
}
