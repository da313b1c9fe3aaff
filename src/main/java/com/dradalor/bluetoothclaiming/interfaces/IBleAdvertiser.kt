/*
 * Contract for a BLE advertiser whose data can be read, replaced or restarted under a
 * caller-supplied coroutine scope.
 */
package com.dradalor.bluetoothclaiming.interfaces

import com.dradalor.bluetoothclaiming.BleAdvertisementData
import kotlinx.coroutines.CoroutineScope

interface IBleAdvertiser {

    var advertisementData: BleAdvertisementData

    fun restartWithAdvertisement(newAdvertisementData: BleAdvertisementData, coroutineScope: CoroutineScope)

    /**
     * Start advertising
     */
    fun start(coroutineScope: CoroutineScope, onError: () -> Unit = {})

    /**
     * Stop advertising
     */
    fun stop()
}
