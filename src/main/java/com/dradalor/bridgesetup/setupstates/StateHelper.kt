@file:JvmName("StateHelper")

package com.dradalor.bridgesetup.setupstates

import com.dradalor.bridgesetup.BridgeSetupOperation
import com.dradalor.bridgesetup.SetupOperationBundle

import java.util.concurrent.LinkedBlockingQueue

/**
 * Waits for the next queued operation; an interrupted wait reads as CancelSetup.
 */
fun getNextOpBundle(opQueue: LinkedBlockingQueue<SetupOperationBundle>): SetupOperationBundle =
    try {
        opQueue.take()
    } catch (e: InterruptedException) {
        SetupOperationBundle(BridgeSetupOperation.CancelSetup)
    }
