package com.dradalor.unifiedbackend.walkthrough

interface IObjective: ICompletable {

    val objectiveCompletionType: ObjectiveCompletionType

    /**
     * Mark this objective as complete.
     */
    suspend fun markComplete()

    /**
     * Counterpart of markComplete that reverts this objective's completion.
     */
    suspend fun markIncomplete()
}
