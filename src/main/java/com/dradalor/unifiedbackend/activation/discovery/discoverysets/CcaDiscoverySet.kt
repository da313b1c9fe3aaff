/*
 * Joins a CCA discoverer to a filter so that devices the discoverer reports are checked by the
 * filter before callers see them as added or removed. start() attaches the filter to the
 * discoverer's device and session flows, then starts the discoverer. stop() stops the discoverer
 * first and then clears the filter. Removing a device and updating discovery run as coroutines on
 * the given scope, so those calls return before the work is done.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.ICcaDiscoverer
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter.CcaDiscoveryFilter
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter.ICcaDiscoveryFilter
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CcaDiscoverySet(
    override val discoverer: ICcaDiscoverer,
    override val filter: ICcaDiscoveryFilter,
    private val scope: CoroutineScope
) : IDiscoverySet<CcaDeviceInfo> {

    /**
     * Builds a CcaDiscoveryFilter from the two feature checks and the mode, and gives it the same
     * scope as this set.
     */
    constructor(
        discoveryStarter: ICcaDiscoverer,
        discoveryMode: DiscoveryMode,
        supportCcaTouchBasedDevices: IFeatureCheck,
        noValidationActivation: IFeatureCheck,
        scope: CoroutineScope,
        ccaDevicePresentInArea: ((DeviceType) -> Boolean)? = null,
    ) : this(
        discoveryStarter,
        CcaDiscoveryFilter(
            supportCcaTouchBasedDevices,
            noValidationActivation,
            discoveryMode,
            scope = scope,
            ccaDevicePresentInArea = ccaDevicePresentInArea),
        scope
    )

    /**
     * Each read makes a new Pair, but it wraps the same two filter flows: first the discovered
     * devices, then the removed devices.
     */
    override val validatedDeviceObservables: Pair<MutableSharedFlow<CcaDeviceInfo>, MutableSharedFlow<CcaDeviceInfo>>
        get() = Pair(filter.observableDiscoveredDevice, filter.observableRemovedDevice)

    override fun removeDiscoveredDevice(serial: UInt) {
        // This is launched rather than awaited, so the device may still be present right after the
        // call returns.
        scope.launch {
            filter.removeDiscoveredDevice(serial)
        }
    }

    override fun setIgnoreAllDevices(value: Boolean) {
        Logger.debug("Ignoring all devices heard in the filter: $value")
        // Unlike removal, this flag is set at once on the calling thread.
        filter.ignoreAllDevices = value
    }

    override suspend fun start() {
        // Both filter subscriptions are set up before the discoverer is started.
        filter.observe(discoverer.discoveredDevice)
        filter.observeSession(discoverer.deviceSession)
        discoverer.start()
    }

    override suspend fun stop() {
        discoverer.stop()
        filter.clear()
    }

    override fun updateDiscoveryAndStart(
        mode: DiscoveryMode,
        category: DiscoverableDeviceCategory
    ) {
        scope.launch {
            // Only the discoverer is updated here; the filter's mode is changed separately through
            // updateFilterDiscoveryMode.
            discoverer.updateDiscovery(mode, category)
        }
    }

    override fun updateFilterDiscoveryMode(mode: DiscoveryMode) {
        filter.discoveryMode = mode

        // Clearing after the mode change drops devices that the filter had kept under the old
        // mode.
        filter.clear()
    }
}
