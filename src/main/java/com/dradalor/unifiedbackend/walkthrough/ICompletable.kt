package com.dradalor.unifiedbackend.walkthrough

import kotlinx.coroutines.flow.Flow

/**
 * Shared by IStep and IObjective so completion of steps and objectives is observed the same way.
 */
interface ICompletable {

    /**
     * Flow that represents the current state of completion.
     */
    val complete: Flow<Boolean>
}
