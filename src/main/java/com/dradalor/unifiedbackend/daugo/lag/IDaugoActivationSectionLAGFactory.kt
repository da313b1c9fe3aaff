/*
 * Declares a factory, called like a function, that builds a DaugoActivationSectionLAG for one
 * device parent section in a given coroutine scope, with operations and expand callbacks.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.unifiedbackend.daugo.datamodel.DeviceParentReference
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import kotlinx.coroutines.CoroutineScope

interface IDaugoActivationSectionLAGFactory {
  operator fun invoke(
    coroutineScope: CoroutineScope,
    section: DeviceParentReference,
    showOperations: ((IDaugoDeviceStateManager) -> Unit)?,
    onSectionExpand: (DeviceParentReference) -> Unit,
  ): DaugoActivationSectionLAG
}
