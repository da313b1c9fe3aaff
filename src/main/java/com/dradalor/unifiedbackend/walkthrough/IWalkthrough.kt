/*
 * Declares a walkthrough's current run status and a callback that receives navigation events such
 * as objective completion or back.
 */
package com.dradalor.unifiedbackend.walkthrough

interface IWalkthrough {

    enum class WalkthroughEvent {
        OBJECTIVE_COMPLETE,
        BACK
    }

    enum class WalkthroughOperationStatus {
        RUNNING, COMPLETE, EXIT_INCOMPLETE
    }

    val walkthroughOperationStatus: WalkthroughOperationStatus

    fun backEvent(eventType : WalkthroughEvent)
}
