/*
 * Wires a BLE discoverer, a discovery filter and an advertising starter into one discovery set,
 * with the filter standing between raw results and consumers. Devices flow from
 * discoverer.discoveredDevice into the filter, and callers observe the filter's discovered and
 * removed flows. All three parts share one CoroutineScope, on which removals and discovery updates
 * are launched. Stopping shuts down both sources before emptying the filter.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.BleDiscoverer
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IBLEDiscoverer
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IBleScanner
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters.IBleDiscoveryStarter
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter.BleDiscoveryFilter
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter.IDiscoveryFilter
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/*
*
* Abstraction around BleDiscoverer+BleAdverter
* */
open class BleDiscoverySet(
    override val discoveryStarter: IBleDiscoveryStarter,
    override val discoverer: IBLEDiscoverer<BleDeviceInfo>,
    override val filter: IDiscoveryFilter<BleDeviceInfo>,
    private val scope: CoroutineScope
) : IDiscoverySetWithStarter<BleDeviceInfo> {

    /**
     * A new Pair is built on each read: first is the filter's discovered flow, second its removed
     * flow.
     */
    override val validatedDeviceObservables: Pair<MutableSharedFlow<BleDeviceInfo>, MutableSharedFlow<BleDeviceInfo>>
        get() = Pair(this.filter.observableDiscoveredDevice, this.filter.observableRemovedDevice)

    /**
     * Builds the discoverer and filter on the given scope, then, inside apply, registers the
     * advertiser on the starter with the filter as receiver.
     */
    constructor(
        bleDiscoveryStarter: IBleDiscoveryStarter,
        bleScanner: IBleScanner,
        bleMode: BleMode,
        discoveryMode: DiscoveryMode,
        discoverableDeviceCategory: DiscoverableDeviceCategory,
        scope: CoroutineScope
    ) : this(
        bleDiscoveryStarter,
        BleDiscoverer(bleScanner = bleScanner, scope = scope),
        BleDiscoveryFilter(discoveryMode = discoveryMode, scope = scope).apply {
            // The device count is passed as a lambda, so it is read from the filter each time it
            // is invoked. The call's result is not kept, because apply yields the filter itself.
            bleDiscoveryStarter.buildAdvertiser(
                bleMode,
                discoveryMode,
                discoverableDeviceCategory,
                { getNumberOfBleDevices() },
                scope
            )
        },
        scope
    )

    /**
     * Returns before the removal happens, since the suspending filter call runs in a coroutine
     * launched on the scope.
     */
    override fun removeDiscoveredDevice(serial: UInt) {
        scope.launch {
            filter.removeDiscoveredDevice(serial)
        }
    }

    /**
     * The cast throws ClassCastException if the primary constructor was given another
     * IDiscoveryFilter type.
     */
    fun setClaimedDeviceCallback(
        serialNumber: UInt?,
        claimedDeviceCallback: ((IPhysicalDeviceInfo) -> Unit)?
    ) {
        (filter as BleDiscoveryFilter).setClaimedDeviceCallback(
            serialNumber,
            claimedDeviceCallback
        )
    }

    fun setDeviceClassFilter(
        physicalDeviceClassFilter: DeviceClassEnum?
    ) {
        filter.physicalDeviceClassFilter = physicalDeviceClassFilter
    }


    override fun setIgnoreAllDevices(value: Boolean) {
        Logger.debug("Ignoring all devices heard in the filter: $value")
        this.filter.ignoreAllDevices = value
    }

    /**
     * The filter subscribes to the discoverer's output before scanning starts, and advertising
     * starts last.
     */
    override suspend fun start() {
        this.filter.observe(this.discoverer.discoveredDevice)
        this.discoverer.start()
        this.discoveryStarter.start()
    }

    /**
     * The filter is cleared only after both sources are stopped.
     */
    override suspend fun stop() {
        this.discoverer.stop()
        this.discoveryStarter.stop()
        this.filter.clear()
    }

    /**
     * Returns at once. The launched sequence resets the starter's timeout after 1000 ms, stops the
     * starter 750 ms later, and updates it after another 100 ms, about 1850 ms in all. Calls made
     * within that window run overlapping sequences.
     */
    override fun updateDiscoveryAndStart(
        mode: DiscoveryMode,
        category: DiscoverableDeviceCategory
    ) {
        scope.launch {
            delay(1000)
            discoveryStarter.resetTimeOut()
            delay(750)

            // How to make "stop" and (update) "start" appear atomic?
            // How do I get into this coroutine without an unupdated
            //   flow? Will swapping the order here (start then stop)
            //   fix anything?
            discoveryStarter.stop()
            delay(100)

            val clsName = this::class.simpleName
            Logger.info("$clsName -- Restarting Advertisement with BleMode: $mode" +
                    " -- category: $category")
            discoveryStarter.updateDiscovery(mode, category)

            // The discoverer is told only after the starter carries the new mode and category.
            discoverer.onUpdatedDiscovery()
        }
    }

    /**
     * Unlike removeDiscoveredDevice, this runs synchronously on the caller's thread.
     */
    override fun updateFilterDiscoveryMode(mode: DiscoveryMode) {
        filter.discoveryMode = mode
        filter.clear() // Clear previously validated devices from the discoveryFilter
    }

    fun updateRssi(newRssi: Int) {
        discoveryStarter.updateRssi(newRssi)
    }
}
