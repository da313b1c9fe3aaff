/*
 * Keeps a map of BLE devices keyed by serial number, fed from a collected shared flow, and reports
 * each first sighting and each removal on two shared flows. observe starts a periodic cleaner and
 * a collector. Each incoming device passes isValid, which checks the discovery mode and class
 * filter; a claimed device is handed to the callback instead of being stored, and an accepted one
 * is added or refreshed under the mutex. The cleaner drops devices not heard from for more than
 * ten seconds.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.getLoggableWithHexSerial
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceClassEnum
import com.dradalor.unifiedbackend.logger.Logger
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * discoveryMode is read by isValid for each incoming device, so changing it only affects devices
 * that arrive afterwards.
 */
internal class BleDiscoveryFilter(override var discoveryMode: DiscoveryMode, private val scope: CoroutineScope) :
    IDiscoveryFilter<BleDeviceInfo> {

    //##############
    //# Properties #
    //##############
    override var ignoreAllDevices: Boolean = false
    override var physicalDeviceClassFilter: DeviceClassEnum? = null
    override val observableDiscoveredDevice: MutableSharedFlow<BleDeviceInfo> = MutableSharedFlow()
    override val observableRemovedDevice: MutableSharedFlow<BleDeviceInfo> = MutableSharedFlow()
    /**
     * Written under the mutex in addOrUpdateDevice, removeDiscoveredDevice and remove, and
     * snapshotted under it in clean.
     */
    var currentDevices: HashMap<UInt, BleDeviceInfo> = HashMap()

    private var claimedDeviceCallback: ((IPhysicalDeviceInfo) -> Unit)? = null
    private var claimedSerialNumber: UInt? = null
    private val mutex = Mutex()

    //###################
    //# Public Funcions #
    //###################

    private fun startCleanJob() {
        // Repeats until the scope is cancelled, and each call to observe launches another such
        // loop.
        scope.launch {
            while (isActive) {
                clean()
                delay(CLEAN_PERIOD)
            }
        }
    }

    override suspend fun clean() {
        // split the filtering and the loop removal into two separate steps so we don't throw a ConcurrentModificationException
        val oldDevices = mutex.withLock { currentDevices.values.toList() }.filter { (getTimeMillis() - it.lastHeardTime) > MAX_HISTORY_MILLIS }
        remove(oldDevices)
    }

    override fun clear() {
        currentDevices.clear()
    }

    fun getNumberOfBleDevices(): Int {
        return currentDevices.size
    }

    internal fun isClaimed(device: BleDeviceInfo): Boolean {
        return device.bleClaimingStatus == ClaimingStatus.CLAIMED
    }

    //################
    //# Device Logic #
    //################

    override fun isValid(device: BleDeviceInfo): Boolean {
        val deviceDiscoveryModeAndFilterDiscoveryModeMatch =
            device.discoveryMode == discoveryMode && isDeviceAcceptable(device)

        // Compatibility is checked before claiming, so a claimed device only reaches the callback
        // when it matches the mode and class filter, and it is never stored.
        return if (!deviceDiscoveryModeAndFilterDiscoveryModeMatch) {
            Logger.warning("Incompatible BLE device discovered: $device")
            false
        } else if (isClaimed(device)) {
            postClaimedDevice(device)
            false
        } else true
    }

    override suspend fun addOrUpdateDevice(newDevice: BleDeviceInfo) {
        mutex.withLock {
            // Check to see if this is a new device
            val isNewDevice = !currentDevices.containsKey(newDevice.serialNumber)

            // Overwriting the entry refreshes lastHeardTime, which keeps clean from dropping a
            // device that is still advertising; only the first sighting is announced.
            currentDevices[newDevice.serialNumber] = newDevice

            if (isNewDevice) {
                //discovered a new device!
                Logger.info("Discovered new BLE device: " + newDevice.getLoggableWithHexSerial())
                // emit on a MutableSharedFlow built with default arguments can suspend until
                // subscribers take the value, so it runs in its own coroutine and the mutex is not
                // held while it waits.
                scope.launch {
                    observableDiscoveredDevice.emit(newDevice)
                }
            }
        }
    }

    internal fun isDeviceAcceptable(device: BleDeviceInfo): Boolean {
        // Check if this is an acceptable class of device
        if (device.physicalDeviceMetaData.deviceClassEnum == DeviceClassEnum.UNKNOWN) {
            Logger.error("Discovered a devices with an unknown Device class")
        }
        // With a null filter every class passes, including UNKNOWN, which is only logged.
        return (physicalDeviceClassFilter == null ||
                physicalDeviceClassFilter == device.physicalDeviceMetaData.deviceClassEnum)
    }

    /**
     * Observe a flow of [BleDeviceInfo]s and filter the results from that flow appropriately.
     *
     */
    override fun observe(observable: SharedFlow<BleDeviceInfo>) {
        startCleanJob()

        scope.launch {
            observable
                .collect {
                    it?.let {
                        // Don't post it if it no long exists
                        if (!ignoreAllDevices && isValid(it)) {
                            addOrUpdateDevice(it)
                        }
                    }
                }
        }
    }

    //#############
    //# Callbacks #
    //#############

    internal fun postClaimedDevice(device: BleDeviceInfo) {
        claimedDeviceCallback?.also {
            // The callback fires only when both a callback and a serial are set and the serial
            // matches, so passing null for either disables it.
            claimedSerialNumber?.also { serial ->
                if (device.serialNumber == serial) {
                    Logger.info("Found claimed device: $device")
                    it(device)
                }
            }
        }
    }

    override suspend fun removeDiscoveredDevice(serial: UInt) {
        mutex.withLock {
            // An unknown serial makes remove return null, so nothing is emitted.
            currentDevices.remove(serial)?.also {
                scope.launch {
                    observableRemovedDevice.emit(it)
                }
            }
        }
    }

    internal suspend fun remove(staleDevices: List<BleDeviceInfo>) {
        if (staleDevices.isEmpty()) return
        
        for (it in staleDevices) {
            Logger.info("${BleDiscoveryFilter::class.simpleName} Removing DEVICE: ${it.productName} --- ${it.serialNumber}")
            // The lock is taken once per device, which lets the collector run between removals.
            mutex.withLock {
                currentDevices.remove(it.serialNumber)?.also { currentDevice ->
                    scope.launch {
                        observableRemovedDevice.emit(currentDevice)
                    }
                }
            }
        }
    }

    fun setClaimedDeviceCallback(serialNumber: UInt?, claimedDeviceCallback: ((IPhysicalDeviceInfo) -> Unit)?) {
        this.claimedDeviceCallback = claimedDeviceCallback
        claimedSerialNumber = serialNumber
    }

    companion object {
        const val CLEAN_PERIOD = 1000L
        /**
         * Ten seconds in milliseconds, compared against the Long age computed in clean.
         */
        const val MAX_HISTORY_MILLIS = 10000
    }
}
