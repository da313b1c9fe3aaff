package com.dradalor.bridgesetup.setupstates

import com.dradalor.bridgesetup.SetupOperationBundle

import java.util.concurrent.LinkedBlockingQueue

/**
 * One state of bridge setup: next consumes queued operations and returns the state to move to.
 */
interface IBridgeSetupState {
    /**
     * True for the final state, after which the session stops.
     */
    val isEnd: Boolean

    fun next(opQueue: LinkedBlockingQueue<SetupOperationBundle>): IBridgeSetupState

    /**
     * Called from another thread to release a state that is waiting.
     */
    fun interrupt()
}
