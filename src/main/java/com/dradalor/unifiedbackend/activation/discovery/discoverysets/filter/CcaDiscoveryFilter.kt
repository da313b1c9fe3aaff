/*
 * Filters CCA device reports from an upstream flow and keeps the accepted ones keyed by serial
 * number. observe starts a collector that drops reports while ignoreAllDevices is set or when
 * isValid rejects them, and passes the rest to addOrUpdateDevice. That method stores each device
 * under the mutex and emits it on the discovered flow when its serial is new or its discovery mode
 * changed. observeSession keeps sessionHref in step with a session flow, so touchless devices are
 * matched against the latest session. removeDiscoveredDevice drops a serial and emits the entry it
 * removed.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CcaDiscoveryFilter(
    private val supportCcaTouchBasedDevices: IFeatureCheck,
    private val noValidationActivation: IFeatureCheck,
    override var discoveryMode: DiscoveryMode,
    private var sessionHref: String? = null,
    private val scope: CoroutineScope,
    private val ccaDevicePresentInArea: ((DeviceType) -> Boolean)? = null
) : ICcaDiscoveryFilter {
    private val mutex = Mutex()
    /**
     * Holds the last accepted report for each serial; a later report for the same serial replaces
     * the earlier one.
     */
    var currentDevices = HashMap<UInt, CcaDeviceInfo>()

    override var ignoreAllDevices = false
    override var physicalDeviceClassFilter: DeviceClassEnum? = null

    override val observableDiscoveredDevice = MutableSharedFlow<CcaDeviceInfo>()

    override val observableRemovedDevice = MutableSharedFlow<CcaDeviceInfo>()

    override suspend fun addOrUpdateDevice(newDevice: CcaDeviceInfo) {
        Logger.info(CcaDiscoveryFilter::class.simpleName + " - " + newDevice.linkHref)
        mutex.withLock {
            val isNewDevice = !currentDevices.contains(newDevice.serialNumber)
            val isDiscoverModeDifferent =
                newDevice.discoveryMode != currentDevices[newDevice.serialNumber]?.discoveryMode
            currentDevices[newDevice.serialNumber] = newDevice

            if (isNewDevice || isDiscoverModeDifferent) {
                // Emitting in a child coroutine lets the mutex be released at once. Without this,
                // the lock would be held while emit suspends for subscribers, since this
                // unbuffered shared flow waits for them.
                scope.launch {
                    observableDiscoveredDevice.emit(newDevice)
                }
            }
        }
    }

    override fun isValid(device: CcaDeviceInfo): Boolean {
        // The area check runs only when the feature is unsatisfied and the filter itself is
        // touchless; when no callback was given, every device type passes.
        if (!noValidationActivation.satisfied() && discoveryMode == DiscoveryMode.TOUCHLESS) {
            if (ccaDevicePresentInArea != null && !ccaDevicePresentInArea.invoke(device.deviceType)) {
                Logger.warning("Ignoring CCA device: ${device.deviceType} because compatible logicalDevice doesn't exist in Area")
                return false
            }
        }
        // A touchless device passes only if its sessionHref equals the last value from
        // observeSession, so two nulls also match; devices in any other mode always pass.
        return when (device.discoveryMode) {
            DiscoveryMode.TOUCHLESS -> {
                device.sessionHref == sessionHref
            }

            else -> {
                true
            }
        }
    }

    override suspend fun clean() {
    }

    override fun clear() {
        Logger.info(CcaDiscoveryFilter::class.simpleName + " -> clear()")
        currentDevices.clear()
    }

    override fun observe(observable: SharedFlow<CcaDeviceInfo>) {
        Logger.info(CcaDiscoveryFilter::class.simpleName + " -> observe()")
        scope.launch {
            observable.collect { ccaDevice ->
                ccaDevice?.let {
                    if (!ignoreAllDevices && isValid(it)) {
                        addOrUpdateDevice(it)
                    }
                }
            }
        }
    }

    override fun observeSession(observable: SharedFlow<String?>) {
        scope.launch {
            observable.collect {
                // Null values are stored too, which clears the session.
                sessionHref = it
            }
        }
    }

    override suspend fun removeDiscoveredDevice(serial: UInt) {
        Logger.info(CcaDiscoveryFilter::class.simpleName + " -> removeDiscoveredDevice(): $serial")
        mutex.withLock {
            val removedDevice = currentDevices.remove(serial)
            // An unknown serial yields null, so nothing is emitted.
            removedDevice?.let {
                scope.launch {
                    observableRemovedDevice.emit(removedDevice)
                }
            }
        }
    }
}
