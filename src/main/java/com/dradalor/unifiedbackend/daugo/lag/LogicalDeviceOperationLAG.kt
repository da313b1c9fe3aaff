package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.unifiedbackend.daugo.coordinator.IDeviceOperationCoordinator
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.LogicalDeviceTraits
import com.dradalor.unifiedbackend.daugo.datamodel.toUiTraits
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * [DAUGO] Provides live attributes for a single logical device.
 * The activate operation allows users to interact with the device.
 * The delete operation allows removal of the device.
 *
 * This class combines raw device state from [device] and delete request to [coordinator].
 * It converts raw device state to UI state [LogicalDeviceTraits] for rendering, and [activateOperation] attribute
 * for executing the raw device state based on UI interaction.
 */
class LogicalDeviceOperationLAG(
    private val coroutineScope: CoroutineScope,
    private val device: IDaugoDeviceStateManager,
    private val area: AreaData,
    private val coordinator: IDeviceOperationCoordinator,
) {
    val title: BasicAttribute<String, Unit> = BasicAttribute(coroutineScope, BasicData("", AccessMode.NONE))
    val activateOperation: BasicAttribute<LogicalDeviceTraits, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(LogicalDeviceTraits(null, false, false), AccessMode.NONE),
        execute = {
            device.userInteractionForCurrentState()
        }
    )
    val deleteOperation: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(L10n.btnTitleDelete(), AccessMode.RX),
        execute = {
            coordinator.delete(device.device, title.data.value, area)
        }
    )

    /**
     * Two separate coroutines, so waiting on the name never holds back state updates.
     */
    init {
        coroutineScope.launch {
            device.name.await().collect {
                title.setData(title.data.copy(value = it, mode = AccessMode.R))
            }
        }
        coroutineScope.launch {
            // Each state emission makes activation readable and writable; until the first one, the
            // placeholder traits stay at AccessMode.NONE.
            device.state.collect {
                activateOperation.setData(activateOperation.data.copy(value = it.toUiTraits(), mode = AccessMode.RX))
            }
        }
    }

    /**
     * Cancels the injected scope itself, which stops both collectors and anything else launched on
     * that scope.
     */
    internal fun cancel() {
        coroutineScope.cancel()
    }
}
