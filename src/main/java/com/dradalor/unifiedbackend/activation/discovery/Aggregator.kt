/*
 * Keeps one map of physical devices keyed by serial number, filled by coroutines launched on the
 * given scope that collect pairs of add and remove flows. Each add, remove or clear runs under a
 * mutex and then publishes a copied snapshot of the whole map on a shared flow. Several pairs can
 * be observed together and all write into the same map, so a later add with an existing serial
 * replaces the earlier device.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.getLoggableWithHexSerial
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A class to aggregate a variety of physical devices into a single place, keyed by serial number.
 */
open class Aggregator(private val scope: CoroutineScope) {
    private val aggregatedDevices = mutableMapOf<UInt, IPhysicalDeviceInfo>()
    private val mutex = Mutex()

    /**
     * With replay 0, a new subscriber gets nothing until the next change; with one buffered slot
     * and DROP_OLDEST, emit does not suspend and a slow subscriber skips ahead to the newest
     * snapshot.
     */
    val observableAggregatedDevices = MutableSharedFlow<Map<UInt, IPhysicalDeviceInfo>>(
        replay = 0,
        extraBufferCapacity = 1,
        BufferOverflow.DROP_OLDEST
    )

    open suspend fun clear() {
        Logger.info(this::class.simpleName + " -- Clearing aggregator")
        mutex.withLock {
            aggregatedDevices.clear()
            observableAggregatedDevices.emit(aggregatedDevices.toMap())
        }
    }

    fun getDevice(serialNumber: UInt): IPhysicalDeviceInfo? {
        return aggregatedDevices[serialNumber]
    }

    suspend fun getListOfDevices(): List<IPhysicalDeviceInfo> {
        mutex.withLock {
            return aggregatedDevices.values.toList()
        }
    }

    /**
     * Devices emitted by the first flow are added, devices emitted by the second flow are removed.
     */
    fun observe(observablePair: Pair<SharedFlow<IPhysicalDeviceInfo>, SharedFlow<IPhysicalDeviceInfo>>) {
        scope.launch {
            observablePair.first.collect { device ->
                Logger.info("Adding device to aggregator: ${device.getLoggableWithHexSerial()}")
                mutex.withLock {
                    aggregatedDevices[device.serialNumber] = device
                    // toMap copies the map, so a snapshot already emitted is not changed by later
                    // adds or removes.
                    observableAggregatedDevices.emit(aggregatedDevices.toMap())
                }
            }
        }

        scope.launch {
            observablePair.second.collect { device ->
                Logger.info("Removing device from aggregator: ${device.getLoggableWithHexSerial()}")
                mutex.withLock {
                    // Removing a serial that is not present still emits a snapshot, unchanged from
                    // the previous one.
                    aggregatedDevices.remove(device.serialNumber)
                    observableAggregatedDevices.emit(aggregatedDevices.toMap())
                }
            }
        }
    }
}
