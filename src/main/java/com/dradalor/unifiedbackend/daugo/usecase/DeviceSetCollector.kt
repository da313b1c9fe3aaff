/*
 * Receives device sets from a flow and, for each one, replaces the director's
 * DeviceAssignmentObserver job with a new one launched in the given scope.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class DeviceSetCollector(
    private val director: DaugoUseCaseDirector.MainDirector,
    private val scope: CoroutineScope
) : FlowCollector<Set<DaugoDevice>> {

    // Restarts the device assignment observer for every new device set.
    override suspend fun emit(value: Set<DaugoDevice>) {
        // Waits until the previous observer has stopped before the new one starts; on the first
        // set the field is null and nothing is cancelled.
        director.deviceAssignmentObserver?.cancelAndJoin()
        director.deviceAssignmentObserver =
            scope.launch(
                block =
                    DeviceAssignmentObserver(
                        director = director,
                        devices = value
                    )
            )
    }
}
