/*
 * Shows an area's devices grouped into sections, one section object per parent reference, each
 * built through the section factory. It keeps that list reconciled with the area's device set.
 * Each device stream emission rebuilds the sections, and a name observer re-sorts them whenever a
 * section name changes. Discovery and the "no devices" message are switched between visible and
 * hidden by their access modes. A pending section to focus, `sectionToFocus`, is shared between
 * the device-added collector, user expansion and `focusComplete`, and is guarded by `focusMutex`.
 * Work on devices only starts after `awaitLinkNodeDownload` returns.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryLAG
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.coordinator.IDeviceOperationCoordinator
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceParentReference
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.logic.IDaugoDeviceStateManager
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NullPriority
import com.dradalor.unifiedbackend.utility.StringNaturalOrderComparator
import com.dradalor.unifiedbackend.utility.createChildScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * `back` calls `onExit`. `addDevice` calls `enterAddDevice`, and does nothing when that is null.
 * `ardSupported` gates both the operations panel and add-device handling.
 */
class DaugoActivationLAG(
    private val coroutineScope: CoroutineScope,
    discoveryLAG: IDiscoveryLAG,
    private val daugoModel: IDaugoModel,
    private val areaData: AreaData,
    private val sectionLAGBuilder: IDaugoActivationSectionLAGFactory,
    private val deviceOperationCoordinator: IDeviceOperationCoordinator,
    ccaSupported: IFeatureCheck,
    private val ardSupported: Boolean,
    private val onExit: () -> Unit,
    private val enterAddDevice: ((AreaData) -> Unit)?,
) {

    /**
     * Holds at most one operation panel at a time. `showOperations` exposes it with mode RX, and a
     * UI change tears it down through `clearOperations`.
     */
    val logicalDeviceOperationLAG = OptionalAttribute<LogicalDeviceOperationLAG, Unit>(
        observerScope = coroutineScope, data = OptionalData(value = null, mode = AccessMode.NONE),
        uiChange = { clearOperations() },
    )

    val areaName = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = "", mode = AccessMode.NONE, concept = Concept.NAME),
    )

    val discovery = BasicAttribute<IDiscoveryLAG, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = discoveryLAG, mode = AccessMode.R, concept = Concept.DISCOVER),
    )

    /**
     * Job that re-sorts sections on name changes. It is cancelled and joined at the start of every
     * refresh, so an observer over stale sections never writes the list concurrently with a new
     * one.
     */
    private var sectionNameObserver: Job? = null

    /**
     * The attribute's value is the index of the focused section, or null when none is focused. The
     * list stays hidden (NONE) until the first refresh sets mode R.
     */
    val sections = ListAttribute<DaugoActivationSectionLAG, Unit>(
        observerScope = coroutineScope, data = ListAttributeData(
            null,
            emptyList(),
            AccessMode.NONE,
            Concept.DEVICE_GROUP
        )
    )

    val noDevices = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            value = L10n.titleNoDevicesToActivate(),
            mode = AccessMode.NONE, concept = Concept.DEVICE_GROUP
        )
    )

    val ccaLink = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = "", mode = AccessMode.NONE, concept = Concept.COMM_LINK),
    )

    val addDevice = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.NONE,
            concept = Concept.ADD,
        ),
        // RW (products to add) is the enabled state the screen writes to; RX is the disabled one.
        uiChange = { enterAddDevice?.invoke(areaData) },
    )

    val back = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = Unit, mode = AccessMode.RW, concept = Concept.BACK),
        uiChange = { onExit() },
    )

    /**
     * Natural order on the readable section name, so "Room 2" sorts before "Room 10". A section
     * whose name is not readable yields null and sorts last.
     */
    private val sectionComparator = compareBy<DaugoActivationSectionLAG, String?>(
        StringNaturalOrderComparator(NullPriority.LAST)
    ) { it.name.data.readable()?.value }





    /**
     * Cancels the current operation panel before dropping it, so its work does not outlive the UI
     * that showed it.
     */
    private fun clearOperations() {
        logicalDeviceOperationLAG.data.value?.cancel()
        logicalDeviceOperationLAG.setData(
            logicalDeviceOperationLAG.data.copy(
                value = null,
                mode = AccessMode.NONE
            )
        )
    }

    /**
     * Parent reference of the section to bring into view, set when a device is added. Reads and
     * writes go through `focusMutex`, except in `onSectionExpand`, which only clears it if the
     * lock is free.
     */
    private var sectionToFocus: DeviceParentReference? = null
    private val focusMutex = Mutex()

    /**
     * Callers hold `focusMutex`. `indexOfFirst` gives -1 when the target is not in the list, and
     * `takeIf` turns that into null. For example, a target in the third section gives value 2 and
     * that section is expanded; with no target or a missing one, the value is reset to null.
     */
    private fun focusDesiredSection() {
        val sectionsData = sections.data
        var desiredIndex: Int? = sectionToFocus
            ?.let { target -> sections.data.list.indexOfFirst { it.section == target } }
            ?.takeIf { it >= 0 }
        if (desiredIndex != null) {
            sections.data.list[desiredIndex].setExpanded(true)
        }

        sections.setData(newData = sectionsData.copy(value = desiredIndex))
    }
    /**
     * Accordion behaviour: expanding one section collapses all others. The function is not
     * suspending, so it uses `tryLock`. If a focus update holds the lock, the pending target is
     * left in place.
     */
    private fun onSectionExpand(source: DeviceParentReference) {
        sections.data.list.forEach {
            if (it.section != source) {
                it.setExpanded(false)
            }
        }
        if (focusMutex.tryLock()) {
            try {
                sectionToFocus = null
            } finally {
                focusMutex.unlock()
            }
        }
    }

    /**
     * Called once focusing is done. Clearing the target first makes `focusDesiredSection` write a
     * null index, so the list stops asking for focus.
     */
    suspend fun focusComplete() {
        focusMutex.withLock {
            sectionToFocus = null
            focusDesiredSection()
        }
    }

    /**
     * Reconciles sections with the new device set. `existingDevices` starts as every shown device
     * mapped to its old section. Devices found again in the same section are struck off, so the
     * leftovers are devices that vanished or moved. For example, if device A moves from S1 to S2,
     * entry A→S1 survives, A is removed from S1, and S1 is cancelled if it becomes empty.
     */
    private suspend fun refreshDeviceSections(newDeviceList: Set<DaugoDevice>) {
        sectionNameObserver?.cancelAndJoin()

        // Selection state is read here because discovery may stay visible with no devices if
        // something is selected.
        val hasSelectedDevice = discovery.data.value.selectedDevice.data.mode.contains(AccessMode.R)
        updateDiscoveryVisibility(newDeviceList, hasSelectedDevice)

        val existingDevices = mutableMapOf<DeviceHref, DeviceParentReference>()
        val existingSections = mutableMapOf<DeviceParentReference, DaugoActivationSectionLAG>()
        sections.data.list.forEach {
            it.devices.data.list.forEach { device ->
                existingDevices[device.href] = it.section
            }
            existingSections[it.section] = it
        }

        newDeviceList.forEach { device ->
            val deviceSection = device.getParentReference()
            // Sections are reused by parent reference, so existing section objects keep their
            // state across refreshes.
            val deviceLAG = (existingSections[deviceSection]) ?: run {
                val sectionLAG = sectionLAGBuilder.invoke(
                    coroutineScope.createChildScope(),
                    deviceSection,
                    showOperations = if (ardSupported) { this::showOperations } else null,
                    onSectionExpand = this::onSectionExpand,
                )
                existingSections[deviceSection] = sectionLAG
                sectionLAG
            }

            deviceLAG.addIfNew(device)

            // `oldSection` is null for a device not shown before, so the entry is only struck off
            // when the device stays in the same section.
            existingDevices[device.href].let { oldSection ->
                if (oldSection == deviceSection) {
                    existingDevices.remove(device.href)
                }
            }
        }

        existingDevices.forEach {
            val section = existingSections[it.value]
            if (section != null) {
                section.remove(it.key)
                if (section.devices.data.list.isEmpty()) {
                    existingSections.remove(it.value)?.cancel()
                }
            }
        }

        // The new list is published unsorted with focus cleared. Sorting and focus are restored by
        // the name observer below.
        focusMutex.withLock {
            sections.setData(
                sections.data.copy(
                    value = null,
                    list = existingSections.values.toList(),
                    mode = AccessMode.R,
                )
            )
        }


        // `combine` emits once every name flow has a value and again on any change. Each emission
        // re-sorts the list and reapplies focus, because sorting moves the focused index.
        sectionNameObserver = coroutineScope.launch {
            // Each time any section name changes - re-sort sections and update selected section
            combine(
                existingSections.values.map { it.name.dataFlow },
            ) {}.collect {
                focusMutex.withLock {
                    sections.setData(
                        sections.data.copy(list = existingSections.values.sortedWith(sectionComparator))
                    )
                    focusDesiredSection()
                }
            }
        }


    }

    /**
     * Replaces any open panel, cancelling the previous one, and gives the new one its own child
     * scope. Sections only receive this callback when `ardSupported` is true.
     */
    private fun showOperations(deviceState: IDaugoDeviceStateManager) {
        logicalDeviceOperationLAG.data.value?.cancel()
        logicalDeviceOperationLAG.setData(
            logicalDeviceOperationLAG.data.copy(
                value = LogicalDeviceOperationLAG(
                    coroutineScope = coroutineScope.createChildScope(),
                    device = deviceState,
                    area = areaData,
                    coordinator = deviceOperationCoordinator,
                ),
                mode = AccessMode.RX,
            )
        )
    }

    /**
     * With no devices, the discovery menu is disabled, discovery stays visible only while a device
     * is selected, and the "no devices" message is shown. Otherwise the menu is enabled, discovery
     * is shown and the message is hidden.
     */
    private fun updateDiscoveryVisibility(devices: Set<DaugoDevice>, hasSelectedDevice: Boolean) {
        // Visibility is controlled by mode but we must set the mode on the data
        if (devices.isEmpty()) {
            discovery.data.value.showMenu(enabled = false)
            discovery.setData(discovery.data.copy(mode =
                if (hasSelectedDevice) {
                    AccessMode.R
                }
                else {
                    AccessMode.NONE
                }
            ))
            noDevices.setData(
                noDevices.data.copy(
                    mode = AccessMode.R
                ))
        }
        else {
            discovery.data.value.showMenu(enabled = true)
            discovery.setData(discovery.data.copy(mode = AccessMode.R))
            noDevices.setData(
                noDevices.data.copy(
                    mode = AccessMode.NONE
                ))
        }
    }

    init {

        // The area name becomes readable from its first emitted value onward.
        coroutineScope.launch {
            areaData.name.collect {
                areaName.setData(areaName.data.copy(value = it, mode = AccessMode.R))
            }

        }

        // When loaded refresh the list
        coroutineScope.launch {
            // The first refresh waits for the download so sections are built from loaded model
            // data.
            daugoModel.awaitLinkNodeDownload()

            areaData.devices.collect { devices ->
                refreshDeviceSections(devices)
            }
        }

        // When loaded update discovery visibility on each selected device change
        coroutineScope.launch {
            daugoModel.awaitLinkNodeDownload()

            // A selection change re-evaluates visibility against the current device set, without
            // rebuilding sections.
            discoveryLAG.selectedDevice.dataFlow.collect { selectedDevice ->
                updateDiscoveryVisibility(areaData.devices.value, selectedDevice.mode.contains(AccessMode.R))
            }
        }

        if (ardSupported) {
            coroutineScope.launch {
                // A null catalogue map counts as available: `null != false` is true, giving RW.
                // Only an empty map gives RX.
                addDevice.setData(
                    addDevice.data.copy(
                        mode = if (daugoModel.getCatalogueMap()
                                ?.isNotEmpty() != false
                        ) {
                            AccessMode.RW
                        } else {
                            AccessMode.RX
                        }
                    )
                )
            }

            coroutineScope.launch {
                // With `collectLatest`, a newer added device cancels handling of the previous one,
                // so the most recent parent reference becomes the focus target.
                daugoModel.deviceAdded.collectLatest { newDeviceRef ->
                    focusMutex.withLock {
                        sectionToFocus = newDeviceRef.getParentReference()
                        focusDesiredSection()
                    }
                }
            }
        }

        ccaSupported.satisfied()


    }

}
