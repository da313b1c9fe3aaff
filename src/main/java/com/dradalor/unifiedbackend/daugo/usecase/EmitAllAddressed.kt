package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.AddressedState
import kotlinx.coroutines.flow.FlowCollector

// Emits whether every state is addressed; an empty array emits false.
internal suspend inline fun FlowCollector<Boolean>.emitAllAddressed(states: Array<AddressedState>) {
    // The isEmpty check is needed because all() returns true for an empty array.
    emit((!states.isEmpty()) && states.all { it == AddressedState.Addressed })
}
