package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import kotlinx.coroutines.CoroutineScope

/**
 * The block DeviceSetCollector launches for each device set: keeps the director's
 * areAllDevicesClaimed updated for [devices].
 */
internal class DeviceAssignmentObserver(
    private val director: DaugoUseCaseDirector.MainDirector,
    private val devices: Set<DaugoDevice>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        director.collectAllDevicesClaimed(devices)
    }
}
