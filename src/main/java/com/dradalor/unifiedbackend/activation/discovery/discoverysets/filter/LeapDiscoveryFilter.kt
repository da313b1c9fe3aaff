/*
 * Keeps the LEAP device records that match this filter's discovery mode and session, stored by
 * serial number. observe starts a collector in the given scope that passes non-null, valid devices
 * to addOrUpdateDevice unless ignoreAllDevices is set. A mutex guards the map. Discovery events
 * fire only for serials not yet stored, and removal events only for serials that were present.
 * Both are emitted in launched coroutines, so the lock is released without waiting on subscribers.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter

import com.dradalor.unifiedbackend.activation.deviceInfo.LeapDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LeapDiscoveryFilter(
    override var discoveryMode: DiscoveryMode,
    private val sessionHref: String,
    private val scope: CoroutineScope,
) : IDiscoveryFilter<LeapDeviceInfo> {

    override var ignoreAllDevices = false
    private val mutex = Mutex()
    /**
     * With no replay, a subscriber that joins after an emission never sees that device.
     */
    override val observableDiscoveredDevice = MutableSharedFlow<LeapDeviceInfo>()
    override val observableRemovedDevice = MutableSharedFlow<LeapDeviceInfo>()
    /**
     * A later record with a stored serial replaces the old one silently.
     */
    var currentDevices: HashMap<Long, LeapDeviceInfo> = HashMap()

    override suspend fun addOrUpdateDevice(newDevice: LeapDeviceInfo) {
        Logger.info("${LeapDiscoveryFilter::class.simpleName} - ${newDevice.linkHref}")
        mutex.withLock {
            // Read before the put at 31, otherwise every device would look known and nothing would
            // be emitted.
            val isNewDevice = !currentDevices.containsKey(newDevice.serialNumber)

            currentDevices[newDevice.serialNumber] = newDevice
            // Emit event only if the device is new
            if (isNewDevice) {
                scope.launch { observableDiscoveredDevice.emit(newDevice) }
            }
        }
    }

    override suspend fun clean() {
    }

    override fun clear() {
        Logger.info("${LeapDiscoveryFilter::class.simpleName} -> clear()")
        // Runs asynchronously, so entries may remain right after clear returns; no removal events
        // are emitted.
        scope.launch { mutex.withLock { currentDevices.clear() } }
    }

    override fun isValid(device: LeapDeviceInfo): Boolean {
        return device.discoveryMode == discoveryMode && device.sessionHref == this.sessionHref
    }

    override fun observe(observable: SharedFlow<LeapDeviceInfo?>) {
        Logger.info("${LeapDiscoveryFilter::class.simpleName} -> observe()")

        // Observe and process events, using the provided scope
        scope.launch {
            // Collecting a SharedFlow never completes, so this runs until the scope is cancelled;
            // each observe call adds another collector.
            observable.collect { device ->
                if (device != null && !ignoreAllDevices) {
                    if (isValid(device)) {
                        addOrUpdateDevice(device)
                    }
                }
            }
        }
    }

    override suspend fun removeDiscoveredDevice(serial: Long) {
        Logger.info("${LeapDiscoveryFilter::class.simpleName} -> removeDiscoveredDevice(): $serial")

        mutex.withLock {
            // An unknown serial removes and emits nothing.
            currentDevices.remove(serial)?.let {
                // Emit the removed event, launching in the provided scope
                scope.launch {
                    observableRemovedDevice.emit(it)
                }
            }
        }
    }
}
