/*
 * Kinds of threshold step the evaluator can ask the advertiser to take.
 */
package com.dradalor.bluetoothclaiming.rssiadjustment

enum class RssiAdjustment {
    Increase, BigIncrease, Decrease, BigDecrease, NoChange,
}
