/*
 * Wraps another advertiser so that it advertises only while every registered predicate returns
 * true. Start and restart check the gates first. Adding a gate that fails while advertising stops
 * the advertiser. Removing a gate starts advertising whenever the wrapper is not advertising and
 * the remaining gates pass, even if start was never called before. Advertisement data reads and
 * writes go straight to the wrapped advertiser.
 */
package com.dradalor.bluetoothclaiming

import androidx.annotation.VisibleForTesting

import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import com.dradalor.logginglib.LutLog

import kotlinx.coroutines.CoroutineScope

class GatedBleAdvertiser(
    @get:VisibleForTesting val underlyingAdvertiser: IBleAdvertiser
) : IBleAdvertiser {
    /**
     * Tracks only calls made through this wrapper: it is set when start passes the gates and
     * cleared by stop, and restartWithAdvertisement leaves it unchanged.
     */
    @VisibleForTesting
    var isAdvertising: Boolean = false
        private set

    /**
     * Lambdas are matched by instance, so removeGate must receive the same object passed to
     * addGate.
     */
    @VisibleForTesting
    internal val advertisementGates: MutableSet<() -> Boolean> = mutableSetOf()

    // Advertising is allowed only when every gate passes (or there are no gates).
    private fun evaluateGates() = advertisementGates.all { advertisementGate -> advertisementGate() }

    override var advertisementData: BleAdvertisementData
        get() = underlyingAdvertiser.advertisementData
        set(newData) {
            underlyingAdvertiser.advertisementData = newData
        }

    fun addGate(advertisementGate: () -> Boolean) {
        // The logged result is false when this exact instance was already registered; only the new
        // gate is evaluated here.
        LutLog.i(LOGGER_TAG, "adding advertisement gate: ${advertisementGates.add(advertisementGate)}")
        if (isAdvertising && !advertisementGate()) {
            stop()
        }
    }

    fun removeGate(
        advertisementGate: () -> Boolean, coroutineScope: CoroutineScope, onError: () -> Unit
    ) {
        LutLog.i(LOGGER_TAG, "removing advertisement gate: ${advertisementGates.remove(advertisementGate)}")
        // start evaluates every gate again, so each gate runs twice on this path.
        if (!isAdvertising && evaluateGates()) {
            start(coroutineScope, onError)
        }
    }

    override fun restartWithAdvertisement(
        newAdvertisementData: BleAdvertisementData, coroutineScope: CoroutineScope
    ) {
        // A failed check here only logs; no error callback is invoked.
        if (evaluateGates()) {
            underlyingAdvertiser.restartWithAdvertisement(newAdvertisementData, coroutineScope)
        } else LutLog.e(LOGGER_TAG, "restartWithAdvertisement(): gates evaluation failed")
    }

    override fun start(coroutineScope: CoroutineScope, onError: () -> Unit) {
        // When a gate fails, onError runs synchronously and isAdvertising keeps its old value.
        if (evaluateGates()) {
            isAdvertising = true
            underlyingAdvertiser.start(coroutineScope, onError)
        } else onError()
    }

    override fun stop() {
        isAdvertising = false
        underlyingAdvertiser.stop()
    }
}
