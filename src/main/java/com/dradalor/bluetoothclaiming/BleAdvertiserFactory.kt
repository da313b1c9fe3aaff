/*
 * Builds the three IBleAdvertiser variants from the same initial advertisement data: an RSSI
 * threshold of -50, a timeout of 5, high brightness and the caller's mode, workflow and device
 * set. Each wraps a fresh BleAdvertiser. Two wrap it in RssiAdjustingBLEAdvertiser, one with an
 * evaluator built on an AnalyticReportingAggregator and one with an evaluator built on a
 * device-count function. The third wraps it in ManualRssiBLEAdvertiser.
 */
package com.dradalor.bluetoothclaiming

import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import com.dradalor.bluetoothclaiming.rssiadjustment.ManualRssiBLEAdvertiser
import com.dradalor.bluetoothclaiming.rssiadjustment.RssiAdjusterEvaluator
import com.dradalor.bluetoothclaiming.rssiadjustment.RssiAdjusterEvaluatorV2
import com.dradalor.bluetoothclaiming.rssiadjustment.RssiAdjustingBLEAdvertiser

class BleAdvertiserFactory private constructor() {
    companion object {
        /**
         * -50 lies within the signed-byte range the RSSI field accepts, and a timeout of 5 lies
         * within its 0 to 63 range.
         */
        const val INITIAL_RSSI_THRESHOLD = -50
        const val CLAIMING_TIMEOUT = 5

        @JvmStatic
        fun buildBleAdvertiser(mode: BleMode, workflow: BleWorkflow, claimingDeviceSet: BleClaimingDeviceSet, aggregator: AnalyticReportingAggregator) : IBleAdvertiser {
            val initialAdvertisementData = BleAdvertisementData(
                INITIAL_RSSI_THRESHOLD,
                CLAIMING_TIMEOUT,
                ClaimingModeBrightnessEnum.High,
                mode,
                workflow,
                claimingDeviceSet
            )

            val advertiser = BleAdvertiser(initialAdvertisementData)
            // The aggregator is handed over as given; this builder never calls its start or stop.
            val rssiAdjusterEvaluator = RssiAdjusterEvaluator(aggregator)
            return RssiAdjustingBLEAdvertiser(advertiser, rssiAdjusterEvaluator)
        }

        @JvmStatic
        fun buildBleAdvertiserWithEvaluatorV2(mode: BleMode, workflow: BleWorkflow, claimingDeviceSet: BleClaimingDeviceSet, countDiscoveredDevicesAction: () -> Int) : IBleAdvertiser {
            val initialAdvertisementData = BleAdvertisementData(
                INITIAL_RSSI_THRESHOLD,
                CLAIMING_TIMEOUT,
                ClaimingModeBrightnessEnum.High,
                mode,
                workflow,
                claimingDeviceSet
            )

            val advertiser = BleAdvertiser(initialAdvertisementData)
            return RssiAdjustingBLEAdvertiser(
                advertiser,
                RssiAdjusterEvaluatorV2(countDiscoveredDevicesAction)
            )
        }

        fun buildBleAdvertiserWithRssiSlider(mode: BleMode, workflow: BleWorkflow, claimingDeviceSet: BleClaimingDeviceSet) : IBleAdvertiser {
            val initialAdvertisementData = BleAdvertisementData(
                INITIAL_RSSI_THRESHOLD,
                CLAIMING_TIMEOUT,
                ClaimingModeBrightnessEnum.High,
                mode,
                workflow,
                claimingDeviceSet
            )

            val advertiser = BleAdvertiser(initialAdvertisementData)
            return ManualRssiBLEAdvertiser(advertiser)
        }
    }
}
