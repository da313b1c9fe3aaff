/*
 * Contract for tracking one device: the device itself, its observable state, a name flow resolved
 * later, and a hook that acts on the current state.
 */
package com.dradalor.unifiedbackend.daugo.logic

import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDeviceState

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface IDaugoDeviceStateManager {
    val device: DaugoDevice

    val state: StateFlow<DaugoDeviceState>

    val name: Deferred<Flow<String>>

    fun userInteractionForCurrentState()
}
