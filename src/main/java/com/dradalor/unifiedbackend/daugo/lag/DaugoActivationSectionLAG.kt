/*
 * Builds the observable state of one device section during activation: its name, device list,
 * assigned-to-total count, auto-assign action and expand toggle, all held as attributes in the
 * given scope. Devices enter through addIfNew and leave through remove. Each change replaces the
 * list and restarts the observers that re-sort devices by name and recount their states. Both
 * discovery-mode changes and list changes run recomputeDeviceModeCompatibility, which decides
 * whether the section may be expanded.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDeviceState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceParentReference
import com.dradalor.unifiedbackend.daugo.logic.IDaugoActivationLogic
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.utility.createChildScope
import com.dradalor.unifiedbackend.utility.plus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class DaugoActivationSectionLAG(
    private val coroutineScope: CoroutineScope,
    val section: DeviceParentReference,
    private val discoveryMode: StateFlow<DiscoveryModeType>,
    private val onSectionExpand: (DeviceParentReference) -> Unit,
    private val onCategoryExpand: (category: DiscoverableDeviceCategory) -> Unit,
    private val logic: IDaugoActivationLogic,
    private val deviceLAGBuilder: IDaugoDeviceLAGFactory,
    private val showOperations: ((IDaugoDeviceStateManager) -> Unit)?,
) {
    val name: BasicAttribute<String, Unit> =
        BasicAttribute(coroutineScope, BasicData("", AccessMode.NONE, Concept.NAME))
    val devices: ListAttribute<DaugoDeviceLAG, Unit> =
        ListAttribute(coroutineScope, ListAttributeData(null, emptyList<DaugoDeviceLAG>(), AccessMode.R, Concept.DEVICE))
    val devicesRatio: BasicAttribute<Pair<Int, Int>, Unit> =
        BasicAttribute(coroutineScope, BasicData(0 to 0, AccessMode.R, Concept.DEVICE))
    val autoAssign: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.NONE, Concept.ASSIGN),
        uiChange = {
            devices.data.list.firstOrNull { it.stateManager.state.value == DaugoDeviceState.Assignable }?.logicalDevice?.input(Unit)
        }
    )
    /**
     * setExpanded is passed as the change handler, so toggles from the UI also fire the expand
     * callbacks.
     */
    val isExpanded: BoolAttribute<Unit> =
        BoolAttribute(coroutineScope, BasicData(false, AccessMode.NONE, Concept.EXPANDED), ::setExpanded)

    // Used to order device LAGs initially and when they dynamically get their names
    internal val deviceLAGComparator = coroutineScope.async {
        logic.deviceLAGComparator<DaugoDeviceLAG>(section)
    }

    // Observers of the current device list; restarted whenever the list changes
    private var deviceNameObserver: Job? = null
    private var deviceAssignmentObserver: Job? = null

    init {
        // Name observer:
        coroutineScope.launch {
            logic.sectionNameFlow(section).collect {
                // The mode switches from NONE to R on the first emitted name, so the name is not
                // readable until the logic supplies one.
                name.setData(name.data.copy(value = it, mode = AccessMode.R))
            }
        }

        // Discovery mode observer:
        // Configure expand attribute and expand state depending on which discovery mode is active
        coroutineScope.launch {
            discoveryMode.collect {
                recomputeDeviceModeCompatibility()
            }
        }
    }

    /**
     * Besides setting the mode, an incompatible section is forced closed. In PRESS mode an empty
     * list, or one with no touch-discoverable device, counts as incompatible.
     */
    internal fun recomputeDeviceModeCompatibility() {
        val isCompatible: Boolean =
            when (discoveryMode.value) {
                DiscoveryModeType.AUTO -> {
                    // An already expanded section re-reports its discoverable category, because
                    // the device list behind it may have changed.
                    if (isExpanded.data.value) updateDiscoverableCategory()
                    true
                }
                DiscoveryModeType.SEARCH -> true
                DiscoveryModeType.PRESS ->
                    devices.data.list.any { deviceLAG -> deviceLAG.stateManager.device.supportsTouchDiscovery() }
            }
        isExpanded.setData(isExpanded.data.copy(mode = if (isCompatible) AccessMode.RW else AccessMode.NONE))
        if (!isCompatible) setExpanded(false)
    }

    private suspend fun resetDeviceObservers(newDevices: List<DaugoDeviceLAG>) {
        // The old observers are cancelled and joined first, so they cannot later overwrite the
        // list with the previous devices.
        deviceNameObserver?.cancelAndJoin()
        deviceAssignmentObserver?.cancelAndJoin()
        // The list is stored unsorted here; sorting happens when the name observer collects.
        devices.setData(devices.data.copy(list = newDevices))
        recomputeDeviceModeCompatibility()
        deviceNameObserver = coroutineScope.launch {
            // The combined value is ignored; any name change only triggers a re-sort of the full
            // new list.
            combine(newDevices.map { it.name.dataFlow }) {}
                .collect {
                    devices.setData(devices.data.copy(list = newDevices.sortedWith(deviceLAGComparator.await())))
                }
        }
        deviceAssignmentObserver = coroutineScope.launch {
            // Each state contributes (1, 1) if Assigned and (0, 1) otherwise, so [Assigned,
            // Assignable, Assigned] gives (2, 3): assigned first, total second.
            combine(newDevices.map { it.stateManager.state }) { it }.collect { states ->
                val devicesRatio = states.fold(0 to 0) { acc, state ->
                    acc + ((if (state == DaugoDeviceState.Assigned) 1 else 0) to 1)
                }
                // Auto-assign becomes usable only in a zone section with at least one Assignable
                // device; otherwise it is hidden.
                autoAssign.setData(autoAssign.data.copy(mode = if (section !is DeviceParentReference.ZoneReference || states.none { it == DaugoDeviceState.Assignable }) AccessMode.NONE else AccessMode.RW))
                this@DaugoActivationSectionLAG.devicesRatio.setData(
                    this@DaugoActivationSectionLAG.devicesRatio.data.copy(value = devicesRatio))
            }
        }
    }

    private fun updateDiscoverableCategory() = onCategoryExpand(logic.discoverableCategory(devices.data.list.map { it.stateManager.device }))

    /**
     * Devices are matched by href, so a device that is already present is ignored.
     */
    internal suspend fun addIfNew(device: DaugoDevice) {
        if (!devices.data.list.any { item -> item.href == device.href }) {
            // Each device LAG gets its own scope derived from this section's scope.
            val newDeviceLAG = deviceLAGBuilder(coroutineScope.createChildScope(), device, showOperations)
            resetDeviceObservers(devices.data.list + newDeviceLAG)
        }
    }

    internal fun cancel() {
        coroutineScope.cancel()
    }

    /**
     * An unknown href is a no-op. A match is cancelled before the shortened list is published.
     */
    internal suspend fun remove(device: DeviceHref) {
        devices.data.list.find { it.href == device }?.let { removed ->
            removed.cancel()
            resetDeviceObservers(devices.data.list - removed)
        }
    }

    internal fun setExpanded(expanded: Boolean) {
        isExpanded.setData(isExpanded.data.copy(value = expanded))
        // Collapsing only updates the value, while expanding also notifies the section and
        // category callbacks.
        if (expanded) {
            onSectionExpand(section)
            updateDiscoverableCategory()
        }
    }
}
