/*
 * Maps the size of the aggregator's device list to an RssiAdjustment bucket, from BigDecrease for
 * no devices up to BigIncrease for many.
 */
package com.dradalor.bluetoothclaiming.rssiadjustment

import com.dradalor.bluetoothclaiming.IAggregator

private const val NUMBER_OF_DEVICES_DIFFICULT_LOW = 0

private val RANGE_NUMBER_OF_DEVICES_WORKABLE_LOW = (1..14)

private val RANGE_NUMBER_OF_DEVICES_IDEAL = (15..25)

private val RANGE_NUMBER_OF_DEVICES_WORKABLE_HIGH = (26..40)

class RssiAdjusterEvaluator(private val aggregator: IAggregator) : IRssiAdjusterEvaluator {
    override fun howToAdjustRssi(): RssiAdjustment {
        val count = aggregator.devices.size
        // Throws IllegalStateException on a negative count, which a size cannot produce.
        check(count >= 0)
        // 0 gives BigDecrease, 1–14 Decrease, 15–25 NoChange, 26–40 Increase and 41 or more
        // BigIncrease; for example, 20 devices falls in 15..25 and gives NoChange.
        return when {
            count == NUMBER_OF_DEVICES_DIFFICULT_LOW -> RssiAdjustment.BigDecrease
            count in RANGE_NUMBER_OF_DEVICES_WORKABLE_LOW -> RssiAdjustment.Decrease
            count in RANGE_NUMBER_OF_DEVICES_IDEAL -> RssiAdjustment.NoChange
            count in RANGE_NUMBER_OF_DEVICES_WORKABLE_HIGH -> RssiAdjustment.Increase
            else -> RssiAdjustment.BigIncrease
        }
    }
}
