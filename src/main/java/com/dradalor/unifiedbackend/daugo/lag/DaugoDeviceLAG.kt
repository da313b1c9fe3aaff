package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.datamodel.LogicalDeviceTraits
import com.dradalor.unifiedbackend.daugo.datamodel.toUiTraits
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Live attribute group for a device, backed by an [IDaugoDeviceStateManager]
 * and a [CoroutineScope] so it can be canceled when no longer needed.
 */
class DaugoDeviceLAG internal constructor(
  private val coroutineScope: CoroutineScope,
  internal val stateManager: IDaugoDeviceStateManager,
  private val showOperations: ((IDaugoDeviceStateManager) -> Unit)?,
) : IComparableDaugoDeviceLAG {
  override val href: DeviceHref = stateManager.device.href
  /**
   * Empty with AccessMode.NONE until the first name from the state manager arrives, after which it
   * becomes read-only.
   */
  override val name: BasicAttribute<String, Unit>
  val logicalDevice: BasicAttribute<Unit, LogicalDeviceTraits>
  val imageRepresentation: BasicAttribute<DeviceActivationImage, Unit>

  init {
    name = BasicAttribute(
      observerScope = coroutineScope,
      data = BasicData(value = "", mode = AccessMode.NONE, concept = Concept.NAME),
    )
    // Execute access, routed to showOperations, is offered only when that callback is non-null; a
    // plain write asks the state manager to act on its current state.
    logicalDevice = BasicAttribute(
      observerScope = coroutineScope,
      data = BasicData(
        value = Unit,
        mode = if (showOperations == null) AccessMode.RW else AccessMode.RWX,
        metadata = LogicalDeviceTraits(null, false, false),
        concept = Concept.DEVICE,
      ),
      execute = { showOperations?.invoke(stateManager) },
      uiChange = { stateManager.userInteractionForCurrentState() },
    )
    imageRepresentation = BasicAttribute(
      observerScope = coroutineScope,
      data = BasicData(
        value = stateManager.device.productImage,
        mode = AccessMode.R,
        concept = Concept.ICON,
      ),
    )

    // Start a coroutine to track and update changes to device 'name'
    coroutineScope.launch {
      // The wait for the name flow happens inside the scope, so construction never blocks on it.
      val nameChanges = stateManager.name.await()
      nameChanges.collect { newName ->
        this@DaugoDeviceLAG.name.setData(
          name.data.copy(value = newName, mode = AccessMode.R),
        )
      }
    }

    // Start a coroutine to track and update changes to device 'activation state'
    coroutineScope.launch {
      // Only the traits are replaced, keeping the access mode chosen at construction; the
      // placeholder traits hold until the first state is emitted.
      stateManager.state.collect { newState ->
        logicalDevice.setData(
          logicalDevice.data.copy(
            metadata = newState.toUiTraits(),
          ),
        )
      }
    }
  }

  /**
   * Cancel the [CoroutineScope] for this LAG, stopping its collection of
   * [IDaugoDeviceStateManager] updates.
   */
  internal fun cancel() { coroutineScope.cancel() }
}
