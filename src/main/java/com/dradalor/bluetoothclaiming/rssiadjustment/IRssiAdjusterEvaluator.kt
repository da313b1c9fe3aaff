/*
 * Strategy that returns an RssiAdjustment recommendation and is passed no inputs.
 */
package com.dradalor.bluetoothclaiming.rssiadjustment

interface IRssiAdjusterEvaluator {
    fun howToAdjustRssi(): RssiAdjustment
}
