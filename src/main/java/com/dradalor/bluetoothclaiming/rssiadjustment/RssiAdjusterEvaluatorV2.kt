/*
 * Uses the same device-count buckets as RssiAdjusterEvaluator, but takes the count from a function
 * that is called again on each evaluation.
 */
package com.dradalor.bluetoothclaiming.rssiadjustment

private const val NUMBER_OF_DEVICES_DIFFICULT_LOW = 0

private val RANGE_NUMBER_OF_DEVICES_WORKABLE_LOW = (1..14)

private val RANGE_NUMBER_OF_DEVICES_IDEAL = (15..25)

private val RANGE_NUMBER_OF_DEVICES_WORKABLE_HIGH = (26..40)

/**
 * Because the field is a var, callers can swap the count source after construction.
 */
class RssiAdjusterEvaluatorV2(var getNumberOfDiscoveredDevices: () -> Int) : IRssiAdjusterEvaluator {

    override fun howToAdjustRssi(): RssiAdjustment {
        val count = getNumberOfDiscoveredDevices()
        // There is no negativity check here, so a negative count matches no branch above else and
        // gives BigIncrease.
        return when {
            count == NUMBER_OF_DEVICES_DIFFICULT_LOW -> RssiAdjustment.BigDecrease
            count in RANGE_NUMBER_OF_DEVICES_WORKABLE_LOW -> RssiAdjustment.Decrease
            count in RANGE_NUMBER_OF_DEVICES_IDEAL -> RssiAdjustment.NoChange
            count in RANGE_NUMBER_OF_DEVICES_WORKABLE_HIGH -> RssiAdjustment.Increase
            else -> RssiAdjustment.BigIncrease
        }
    }
}
