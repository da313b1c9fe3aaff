/*
 * Connects a BLE scanner to the discovery flows. The scanner's callback is set to emitDevice,
 * which republishes each device on a shared flow from a coroutine in the given scope. A state flow
 * tracks progress: start sets InProgress, each emitted device sets Complete, onUpdatedDiscovery
 * resets it to InProgress, and stop sets Canceled.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BleDiscoverer(
    private val bleScanner: IBleScanner,
    private val scope: CoroutineScope
): IBLEDiscoverer<BleDeviceInfo> {

    init {
        // Overwrites any callback already set on the scanner, so the scanner reports its devices
        // to this instance alone.
        bleScanner.onBleDeviceDiscovered = ::emitDevice
    }

    override val discoveredDevice: MutableSharedFlow<BleDeviceInfo> = MutableSharedFlow()

    private val _activationBlockingProcessState = MutableStateFlow(OperationState.NotStarted)
    override val activationBlockingProcessState: StateFlow<OperationState> = _activationBlockingProcessState.asStateFlow()

    override fun emitDevice(device: BleDeviceInfo) {
        scope.launch {
            // The flow has no replay, so with no subscribers the device is dropped; otherwise emit
            // suspends until every subscriber takes it, and only then is the state set to
            // Complete.
            discoveredDevice.emit(device)
            _activationBlockingProcessState.value = OperationState.Complete
        }
    }

    override fun onUpdatedDiscovery() {
        _activationBlockingProcessState.value = OperationState.InProgress
    }

    override fun start() {
        Logger.info("$LOGGER_TAG -- Starting native Discoverer")
        bleScanner.start()
        _activationBlockingProcessState.value = OperationState.InProgress
    }

    override fun stop() {
        Logger.info("$LOGGER_TAG -- Stopping native Discoverer")
        // The state becomes Canceled before the scanner is stopped.
        _activationBlockingProcessState.value = OperationState.Canceled
        bleScanner.stop()
    }
}
