/*
 * Stores whether this objective is done as a flag that starts false; the mark methods set it, and
 * observers collect the complete flow.
 */
package com.dradalor.unifiedbackend.walkthrough.setup.objectives

import com.dradalor.unifiedbackend.walkthrough.ObjectiveCompletionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WifiConfirmationObjective : ISetupObjective
{
    private val _complete: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val complete: StateFlow<Boolean> = _complete
    override val objectiveCompletionType: ObjectiveCompletionType = ObjectiveCompletionType.MANUAL

    override suspend fun markComplete()
    {
        // A repeated true is not re-emitted, because StateFlow only passes on changes.
        _complete.emit(true)
    }

    override suspend fun markIncomplete()
    {
        _complete.emit(false)
    }
}
