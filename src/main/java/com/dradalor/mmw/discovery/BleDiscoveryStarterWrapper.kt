/*
 * Builds and controls a BLE advertiser for device discovery. buildAdvertiser must run first: it
 * stores the caller's coroutine scope and creates the advertiser through BleAdvertiserFactory,
 * choosing the RSSI-slider variant when that feature is enabled. The other methods either start or
 * stop that advertiser, or restart it with a copy of its current advertisement data in which only
 * some fields change. Until buildAdvertiser has run, scope and bleAdvertiser are null, and the
 * calls log an error instead of acting.
 */
package com.dradalor.mmw.discovery

import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.BleAdvertiserFactory
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters.IBleDiscoveryStarter
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import kotlinx.coroutines.CoroutineScope

/**
 * Wrapper around [IBleAdvertiser], exposing the API
 * that BleUniFiedBackend expects.
 */
class BleDiscoveryStarterWrapper(
    val onError: () -> Unit = {
        LutLog.e(LOGGER_TAG, "Error occurred while discovering")
    },
) : IBleDiscoveryStarter {
    companion object {
        /**
         * This claiming timeout is written whenever the BLE mode or the discovery settings change;
         * resetTimeOut writes 0 instead.
         */
        private const val CLAIMING_TIMEOUT = 5
        private const val advertiserErrorString = "No Native Advertiser - Make sure to build one before calling stop"
        private const val scopeErrorString = "Scope for advertiser was null - make sure you build advertiser before starting"
    }

    @VisibleForTesting
    var bleAdvertiser: IBleAdvertiser? = null

    @VisibleForTesting
    var scope: CoroutineScope? = null
    // Read once at construction, so toggling the feature later does not affect this instance. It
    // picks the factory method and decides whether updateDiscovery keeps the current RSSI
    // threshold.
    private val sliderEnabled = FeatureEngine.rssiSlider().isEnabled

    override fun buildAdvertiser(
        bleMode: BleMode,
        discoveryMode: DiscoveryMode,
        discoverableDeviceCategory: DiscoverableDeviceCategory,
        getTotalNumberOfDiscoveredDevices: () -> Int,
        scope: CoroutineScope
    ) {
        this.scope = scope
        // Only the evaluator V2 advertiser receives the callback that counts discovered devices;
        // the slider advertiser is built without it.
        bleAdvertiser = if (!sliderEnabled) {
            BleAdvertiserFactory.buildBleAdvertiserWithEvaluatorV2(
                mode = bleMode.toBleMode(),
                workflow = discoveryMode.toBleWorkflow(),
                claimingDeviceSet = discoverableDeviceCategory.toBleClaimingDeviceSet(),
                countDiscoveredDevicesAction = getTotalNumberOfDiscoveredDevices,
            )
        } else {
            LutLog.i(LOGGER_TAG, " Advertiser is set to Custom RSSI Slider")
            BleAdvertiserFactory.buildBleAdvertiserWithRssiSlider(
                mode = bleMode.toBleMode(),
                workflow = discoveryMode.toBleWorkflow(),
                claimingDeviceSet = discoverableDeviceCategory.toBleClaimingDeviceSet(),
            )
        }
    }

    // Restarts the advertiser with its current data and a timeout of 0.
    override fun resetTimeOut() {
        scope?.let { bleAdvertiser?.restartWithAdvertisement(bleAdvertiser!!.advertisementData.copy(claimingTimeout = 0), scope!!) }
            ?: LutLog.e(LOGGER_TAG, scopeErrorString)
    }

    override fun start() {
        // Needs both a scope and an advertiser, and logs a different message for each one that is
        // missing. onError is handed to the advertiser so it can report failures while running.
        scope?.let { bleAdvertiser?.start(scope!!, onError) ?: LutLog.e(LOGGER_TAG, advertiserErrorString) }
            ?: LutLog.e(LOGGER_TAG, scopeErrorString)
    }

    override fun stop() {
        // Stopping needs no scope, only a built advertiser.
        bleAdvertiser?.stop() ?: LutLog.e(LOGGER_TAG, advertiserErrorString)
    }

    // Converts this module's BleMode to the library's BleMode through its byte value and sets the
    // claiming timeout back to CLAIMING_TIMEOUT. All other advertisement fields are kept.
    fun updateBleMode(bleMode: BleMode) {
        scope?.let {
            bleAdvertiser?.let { bleAdvertiser ->
                bleAdvertiser.restartWithAdvertisement(bleAdvertiser.advertisementData.copy(mode = com.dradalor.bluetoothclaiming.BleMode.fromByte(bleMode.value), claimingTimeout = CLAIMING_TIMEOUT), it)
            }
        } ?: LutLog.e(LOGGER_TAG, scopeErrorString)
    }

    // Restarts with the new workflow and device set, and sets the claiming timeout back to
    // CLAIMING_TIMEOUT. With the slider on, a user-chosen threshold such as -70 survives a
    // discovery change; with it off, the threshold is set to -50.
    override fun updateDiscovery(mode: DiscoveryMode, category: DiscoverableDeviceCategory) {
        scope?.let {
            bleAdvertiser?.let { bleAdvertiser ->
                bleAdvertiser.restartWithAdvertisement(
                    bleAdvertiser.advertisementData.copy(
                        workflow = mode.toBleWorkflow(),
                        deviceSet = BleClaimingDeviceSet.fromByte(category.advertisementValue),
                        claimingTimeout = CLAIMING_TIMEOUT,
                        rssiThreshold = if(sliderEnabled) bleAdvertiser.advertisementData.rssiThreshold else -50
                    ), it
                )
            }
        } ?: LutLog.e(LOGGER_TAG, scopeErrorString)
    }

    // Changes only the RSSI threshold; the claiming timeout, mode and workflow keep their current
    // values.
    override fun updateRssi(newRssi: Int) {
        scope?.let {
            bleAdvertiser?.let { bleAdvertiser ->
                bleAdvertiser.restartWithAdvertisement(
                    bleAdvertiser.advertisementData.copy(
                        rssiThreshold = newRssi
                    ),
                    it
                )
            }
        } ?: LutLog.e(LOGGER_TAG, scopeErrorString)
    }
}
