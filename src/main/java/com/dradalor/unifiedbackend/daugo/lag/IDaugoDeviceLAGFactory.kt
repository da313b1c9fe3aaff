/*
 * Declares a factory, called like a function, that builds a DaugoDeviceLAG for one DaugoDevice in
 * a given coroutine scope, with an optional operations callback.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import kotlinx.coroutines.CoroutineScope

interface IDaugoDeviceLAGFactory {
  operator fun invoke(
    coroutineScope: CoroutineScope,
    device: DaugoDevice,
    showOperations: ((IDaugoDeviceStateManager) -> Unit)?,
  ): DaugoDeviceLAG
}
