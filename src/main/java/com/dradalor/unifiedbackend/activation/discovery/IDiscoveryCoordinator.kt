/*
 * Defines the contract for a discovery coordinator. It publishes navigation and the current
 * selection through shared and state flows. It holds the current discovery sets, mode and
 * category, and accepts lifecycle calls, filters and per-device updates. start is a plain function
 * while stop and both restarts suspend, so callers of those three need a coroutine. Per-device
 * updates and removals are keyed by an unsigned serial.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.IDiscoverySet
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IDiscoveryCoordinator {
    /**
     * Exposed as a MutableSharedFlow, so any holder of the interface can emit into it as well as
     * collect from it; a null element is allowed.
     */
    val nextObservable: MutableSharedFlow<IPhysicalDeviceInfo?>
    val previousObservable: MutableSharedFlow<IPhysicalDeviceInfo?>
    /**
     * Each selection emission pairs the device, or null, with the DeviceTransition that led to it.
     */
    val selectedDeviceObservable: MutableSharedFlow<Pair<IPhysicalDeviceInfo?, DeviceTransition>>
    val selectedDeviceStateFlow: StateFlow<IPhysicalDeviceInfo?>
    val selectedLinkHrefObservable: StateFlow<LinkHref?>
    /**
     * Holds one operation-state flow for each link type.
     */
    val activationBlockingProcessStateMap: Map<LinkType, StateFlow<OperationState>>
    var discoverySets: Set<IDiscoverySet<*>>
    var discoveryMode: DiscoveryMode
    var discoverableDeviceCategory: DiscoverableDeviceCategory
    var blockUserInteraction: ((Boolean) -> Unit)?
    val discoveryInitData: DiscoveryInitData
    val linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper
    /**
     * The callback itself is nullable and returns a nullable Boolean, so callers must handle an
     * absent callback and an absent answer.
     */
    var ccaDevicePresentInArea: ((DeviceType) -> Boolean?)?
    fun updateLinksData(linksData: List<ILinkSummary>)
    fun onSwitchedCcaLink(selectedLinkHref: LinkHref?)
    fun start()
    suspend fun stop()
    suspend fun restartDiscovery()
    suspend fun clearAndRestartDiscovery()
    fun updateDiscoveredBleDevice(serial: UInt, bleAssignmentData: BleAssignmentData)
    fun removeDiscoveredDevice(serial: UInt)
    fun deselectVisibleDevice()
    fun reselectVisibleDevice()
    fun updateRssi(newRssi: Int)
    fun setDeviceClassFilter(deviceClassEnum: DeviceClassEnum?)
    fun allowSelection(selectionAllowed: Boolean)
    fun next()
    fun previous()
    fun setClaimedDeviceCallback(serialNumber: UInt?, claimedDeviceCallback: ((IPhysicalDeviceInfo) -> Unit)?)
    /**
     * Both arguments are nullable.
     */
    fun updateDiscoveryRequest(mode: DiscoveryMode?, category: DiscoverableDeviceCategory?)
}
