/*
 * Keeps a BLE scanner, an analytics-reporting aggregator built on that scanner and a gated
 * advertiser running together as one advertising session. The main constructor builds all three
 * from a mode, workflow and claiming device set, and records those as defaults. The test
 * constructor injects the three parts but leaves the defaults and currentWorkflow unset, so
 * resetAdvertisement or reading currentWorkflow on such an instance throws
 * UninitializedPropertyAccessException. startAdvertisement and stopAdvertisement bring the parts
 * up and down in mirror order. updateAdvertisementWorkflow restarts the advertiser only when the
 * requested state differs from the live one.
 */
package com.dradalor.mmw.helper.ble

import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.Aggregator
import com.dradalor.bluetoothclaiming.AnalyticReportingAggregator
import com.dradalor.bluetoothclaiming.BleAdvertisementData
import com.dradalor.bluetoothclaiming.BleAdvertiserFactory
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.GatedBleAdvertiser
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope

@Suppress("MemberVisibilityCanBePrivate")
class BleAdvertisementWrapper {
    private lateinit var scanner: BleScanner
    /**
     * Other code in the module can read the aggregator, but only this class assigns it.
     */
    internal lateinit var aggregator: AnalyticReportingAggregator
        private set
    private lateinit var advertiser: GatedBleAdvertiser

    /**
     * The three default* values are the state that resetAdvertisement returns to.
     */
    lateinit var defaultWorkflow: BleWorkflow
    lateinit var defaultDeviceClass: BleClaimingDeviceSet
    lateinit var defaultMode: BleMode

    //Current workflow at any moment of advertisement
    lateinit var currentWorkflow: BleWorkflow

    constructor(
        bleMode: BleMode,
        bleWorkflow: BleWorkflow,
        bleClaimingSet: BleClaimingDeviceSet,
        scanner: BleScanner
    ) {
        defaultWorkflow = bleWorkflow
        defaultDeviceClass = bleClaimingSet
        defaultMode = bleMode

        this.scanner = scanner

        // The aggregator is handed the same scanner instance held in this wrapper.
        aggregator = AnalyticReportingAggregator(
            Aggregator(10000, this.scanner)
        )

        // currentWorkflow starts at the default workflow and changes only through
        // updateAdvertisementWorkflow or resetAdvertisement.
        currentWorkflow = bleWorkflow

        // The advertiser is built from the same mode, workflow and device set as the defaults, and
        // reports through the aggregator created just above.
        advertiser = GatedBleAdvertiser(
            BleAdvertiserFactory.buildBleAdvertiser(
                mode = bleMode,
                workflow = bleWorkflow,
                claimingDeviceSet = bleClaimingSet,
                aggregator = aggregator
            )
        )
    }

    @VisibleForTesting
    constructor(
        scanner: BleScanner, aggregator: AnalyticReportingAggregator, advertiser: GatedBleAdvertiser
    ) {
        this.scanner = scanner
        this.aggregator = aggregator
        this.advertiser = advertiser
    }

    /**
     * Copies rssiThreshold, claimingTimeout and brightnessEnum from the advertiser's current data,
     * so only mode, workflow and device set change when new data is built.
     */
    private fun buildAdvertisementData(
        bleMode: BleMode, workflowType: BleWorkflow, claimingDeviceSet: BleClaimingDeviceSet
    ): BleAdvertisementData {
        val rssiThreshold = advertiser.advertisementData.rssiThreshold
        val claimingTimeout = advertiser.advertisementData.claimingTimeout
        val brightnessEnum = advertiser.advertisementData.brightnessEnum
        return BleAdvertisementData(
            rssiThreshold,
            claimingTimeout,
            brightnessEnum,
            bleMode,
            workflowType,
            claimingDeviceSet
        )
    }

    /**
     * Returns true only when the advertiser is running and all three values match; a stopped
     * advertiser gives false even if its stored data is identical.
     */
    private fun matchesOngoingAdvertisementState(
        bleMode: BleMode, workflowType: BleWorkflow, claimingDeviceSet: BleClaimingDeviceSet
    ): Boolean = when {
        !advertiser.isAdvertising -> false
        advertiser.advertisementData.mode != bleMode -> false
        advertiser.advertisementData.workflow != workflowType -> false
        advertiser.advertisementData.deviceSet != claimingDeviceSet -> false
        else -> true
    }

    /**
     * Assigns the default data straight to the advertiser rather than going through
     * restartWithAdvertisement.
     */
    fun resetAdvertisement() {
        currentWorkflow = defaultWorkflow
        advertiser.advertisementData =
            buildAdvertisementData(
                bleMode = defaultMode,
                workflowType = defaultWorkflow,
                claimingDeviceSet = defaultDeviceClass
            )
    }

    /**
     * Starts the scanner, then the aggregator, then the advertiser, so the scanner and aggregator
     * are already running when advertising begins.
     */
    fun startAdvertisement(coroutineScope: CoroutineScope, onError: () -> Unit) {
        scanner.start()
        aggregator.start()
        advertiser.start(coroutineScope = coroutineScope, onError = onError)
    }

    /**
     * Stops the parts in the reverse of the start order, advertiser first.
     */
    fun stopAdvertisement() {
        advertiser.stop()
        aggregator.stop()
        scanner.stop()
    }

    fun updateAdvertisementWorkflow(
        workflowType: BleWorkflow,
        claimingDeviceSet: BleClaimingDeviceSet,
        bleMode: BleMode,
        coroutineScope: CoroutineScope
    ) {
        // For example, if the advertiser has stopped, a request with the same mode, workflow and
        // set still takes the else branch and restarts it.
        if (matchesOngoingAdvertisementState(
                bleMode = bleMode,
                workflowType = workflowType,
                claimingDeviceSet = claimingDeviceSet
            )
        ) {
            LutLog.i(
                LOGGER_TAG,
                "Already advertising in bleMode=${bleMode} for workflow=${workflowType} and claimingDeviceSet=${claimingDeviceSet}"
            )
        } else {
            val advertisementData = buildAdvertisementData(
                bleMode = bleMode,
                workflowType = workflowType,
                claimingDeviceSet = claimingDeviceSet
            )
            advertiser.restartWithAdvertisement(
                newAdvertisementData = advertisementData,
                coroutineScope = coroutineScope
            )
            // currentWorkflow is set only after restartWithAdvertisement returns, so it is not
            // changed if that call throws.
            currentWorkflow = workflowType
            LutLog.i(
                LOGGER_TAG,
                "Advertisement restarted in bleMode=${bleMode} for workflow=${workflowType} and claimingDeviceSet=${claimingDeviceSet}"
            )
        }
    }
}
