package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.utility.ComputedStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Waits for the link node download, then keeps [areAllDevicesClaimed] updated with whether every
 * device in [devices] is [AddressedState.Addressed].
 *
 * @param devices devices whose addressed states are combined.
 */
internal suspend fun DaugoUseCaseDirector.MainDirector.collectAllDevicesClaimed(devices: Set<DaugoDevice>) {
    // Nothing is collected until the link node download completes.
    daugoModel.awaitLinkNodeDownload()
    var sourceFlow = devices.map { it.addressedState }.let { stateList ->
        return@let (stateList.isNotEmpty()).let { somethingToWaitFor ->
            if (somethingToWaitFor) {
                CombinedAddressedFlow(stateList.toTypedArray<Flow<AddressedState>>())
            } else {
                // With no devices, false is emitted once, matching the empty rule elsewhere.
                flowOf(false)
            }
        }
    }
    // Source and computation read the same addressed states, and each yields false when there are
    // none.
    val computedFlow = ComputedStateFlow(sourceFlow, AllAddressedComputation(devices.map { it.addressedState }))
    computedFlow.collect(areAllDevicesClaimed)
}
