/*
 * Feeds each device set emitted by the area's devices flow into a DeviceSetCollector bound to the
 * director and the caller's scope, suspending while collection runs.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import kotlinx.coroutines.CoroutineScope

internal class AreaDeviceCollection(
    private val area: AreaData,
    private val director: DaugoUseCaseDirector.MainDirector
) {
    suspend fun collectDevices(scope: CoroutineScope) {
        area.devices.collect(
            collector = DeviceSetCollector(
                director = director,
                scope = scope
            )
        )
    }
}
