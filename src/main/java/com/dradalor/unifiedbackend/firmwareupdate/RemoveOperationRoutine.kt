/*
 * Removes one operation from the manager's map while holding its mutex, then rebuilds the
 * manager's list from that map.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class RemoveOperationRoutine(
    private val manager: FirmwareUpdateManager,
    private val operationId: String,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        manager.mutex.withLock {
            manager.operationMap.remove(operationId)
        }
        // This runs after withLock returns, so the mutex is already released.
        manager.setListFromMap()
    }
}
