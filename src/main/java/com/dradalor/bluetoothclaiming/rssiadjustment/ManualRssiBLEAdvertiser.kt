/*
 * Decorator that forwards every IBleAdvertiser call to a wrapped advertiser, reading and writing
 * the advertisement data on that advertiser. Its only added behavior is in start, which stops the
 * wrapped advertiser before starting it.
 */
package com.dradalor.bluetoothclaiming.rssiadjustment

import com.dradalor.bluetoothclaiming.BleAdvertisementData
import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import kotlinx.coroutines.CoroutineScope

class ManualRssiBLEAdvertiser(private val underlyingAdvertiser: IBleAdvertiser) : IBleAdvertiser {

    //region Properties
    override var advertisementData: BleAdvertisementData
        get() = underlyingAdvertiser.advertisementData
        set(value) {
            underlyingAdvertiser.advertisementData = value
        }
    //endregion

    //region Methods
    override fun restartWithAdvertisement(newAdvertisementData: BleAdvertisementData, coroutineScope: CoroutineScope) {
        underlyingAdvertiser.restartWithAdvertisement(newAdvertisementData, coroutineScope)
    }

    override fun start(coroutineScope: CoroutineScope, onError: () -> Unit) {
        // Stopping first means callers need not call stop before a repeated start; the inherited
        // default still supplies an empty onError.
        stop()
        underlyingAdvertiser.start(coroutineScope, onError)
    }

    override fun stop() {
        underlyingAdvertiser.stop()
    }

    //endregion
}
