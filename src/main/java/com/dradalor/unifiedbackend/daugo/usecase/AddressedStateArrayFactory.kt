package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.AddressedState
import kotlinx.coroutines.flow.Flow

// Creates the array that holds the latest state of each combined flow.
internal class AddressedStateArrayFactory(private val flowArray: Array<Flow<AddressedState>>): () -> Array<AddressedState?> {
    /**
     * One slot per flow, each null until that flow emits; length equals flowArray.size.
     */
    override operator fun invoke() = arrayOfNulls<AddressedState>(flowArray.size)
}
