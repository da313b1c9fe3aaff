package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BluetoothError
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IBleScanner
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters.IBleDiscoveryStarter
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.IBleNotifier

/**
 * @property bleDiscoveryStarter Use to initiate new BLE discoveries.
 * @property bleScanner Use to access and influence the state of BLE scans.
 * @property bleNotifier Use to access BLE notify responses
 */
data class BleDiscoveryIO(
    val bleDiscoveryStarter: IBleDiscoveryStarter,
    val bleScanner: IBleScanner,
    val bleNotifier: IBleNotifier,
    val bluetoothErrors: SingleFlow<BluetoothError>,
)
