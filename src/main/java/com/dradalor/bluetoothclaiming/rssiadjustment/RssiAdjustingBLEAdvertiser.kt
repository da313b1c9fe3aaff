/*
 * Wraps an IBleAdvertiser and, while advertising, runs a coroutine loop that asks an evaluator
 * every second how to move the RSSI threshold. It then restarts the wrapped advertiser with the
 * stepped and clamped threshold. start and restartWithAdvertisement launch the loop in the
 * caller's scope, and stop cancels it. A completion handler stops the wrapped advertiser when the
 * current loop ends. After an increase, a child timer blocks further increases for
 * INCREASE_WAIT_TIME, and a decrease lifts that block at once.
 */
package com.dradalor.bluetoothclaiming.rssiadjustment

import com.dradalor.bluetoothclaiming.BleAdvertisementData
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import com.dradalor.logginglib.LutLog
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RssiAdjustingBLEAdvertiser(
    private val underlyingAdvertiser: IBleAdvertiser,
    private val evaluator: IRssiAdjusterEvaluator,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : IBleAdvertiser {
    /**
     * The running evaluation loop, or null after stop; the completion handler compares against it
     * to decide whether a finished loop is still current.
     */
    private var adjustmentJob: Job? = null

    /**
     * New thresholds are clamped here, so -31 plus a large increase of 3 gives -28, which is
     * coerced to -30.
     */
    private val RANGE_RSSI = -90..-30
    private val STEP_RSSI_SMALL_INCREASE = 2
    private val STEP_RSSI_LARGE_INCREASE = 3
    private val STEP_RSSI_SMALL_DECREASE = -1
    private val STEP_RSSI_LARGE_DECREASE = -4
    private val EVALUATE_INTERVAL = 1000L
    /**
     * How long further increases stay blocked after one is applied.
     */
    internal val INCREASE_WAIT_TIME = 8000L

    override var advertisementData: BleAdvertisementData
        get() = underlyingAdvertiser.advertisementData
        set(value) {
            underlyingAdvertiser.advertisementData = value
        }

    override fun restartWithAdvertisement(
        newAdvertisementData: BleAdvertisementData,
        coroutineScope: CoroutineScope
    ) {
        underlyingAdvertiser.restartWithAdvertisement(newAdvertisementData, coroutineScope)

        // Launches a loop only if none is active, so new advertisement data keeps the running loop
        // and its increase block.
        if (adjustmentJob?.isActive != true) {
            adjustmentJob = launchPeriodicEvaluateJob(coroutineScope)
            adjustmentJob?.let { stopAdvertiserOnCompletion(it) }
        }
    }

    override fun start(coroutineScope: CoroutineScope, onError: () -> Unit) {
        // The old loop is cancelled only after the new one is stored, so its completion handler
        // sees a different current job and leaves the advertiser running.
        val previous = adjustmentJob
        underlyingAdvertiser.start(coroutineScope, onError)
        adjustmentJob = launchPeriodicEvaluateJob(coroutineScope)
        adjustmentJob?.let { stopAdvertiserOnCompletion(it) }
        previous?.cancel()
    }

    override fun stop() {
        // The completion handler accepts a null field as well as this same job, so the advertiser
        // is stopped whichever order the handler and the clearing run in.
        adjustmentJob?.cancel()
        adjustmentJob = null
    }

    private fun stopAdvertiserOnCompletion(job: Job) {
        job.invokeOnCompletion {
            // A loop replaced by a newer one leaves the advertiser to the newer loop.
            if (adjustmentJob == null || adjustmentJob === job) {
                LutLog.d(LOGGER_TAG, "Evaluate job cancelled, stopping advertiser")
                underlyingAdvertiser.stop()
            }
        }
    }

    private fun launchPeriodicEvaluateJob(scope: CoroutineScope): Job {
        return scope.launch(dispatcher) {
            var stepRssiBy = 0
            var waitForIncrease = false
            var adjustmentJob: Job? = null

            // Exits without evaluating if the scope is already cancelled.
            if (!this.isActive) return@launch

            delay(EVALUATE_INTERVAL)
            while (true) {
                val action = evaluator.howToAdjustRssi()
                // Increases give 0 while waitForIncrease is set, decreases always apply, and
                // NoChange gives 0.
                stepRssiBy = when {
                    action == RssiAdjustment.Increase && !waitForIncrease -> STEP_RSSI_SMALL_INCREASE
                    action == RssiAdjustment.BigIncrease && !waitForIncrease -> STEP_RSSI_LARGE_INCREASE
                    action == RssiAdjustment.Decrease -> STEP_RSSI_SMALL_DECREASE
                    action == RssiAdjustment.BigDecrease -> STEP_RSSI_LARGE_DECREASE
                    else -> 0
                }
                if (stepRssiBy != 0) {
                    val newThreshold =
                        (advertisementData.rssiThreshold + stepRssiBy).coerceIn(RANGE_RSSI)
                    // Skips the restart when clamping leaves the value unchanged, for example a
                    // decrease at -90.
                    if (newThreshold != advertisementData.rssiThreshold) {
                        LutLog.d(
                            this@RssiAdjustingBLEAdvertiser.LOGGER_TAG,
                            "Adjustment: $action, waitForInc: $waitForIncrease"
                        )
                        LutLog.i(this@RssiAdjustingBLEAdvertiser.LOGGER_TAG, "Adjusted Rssi to $newThreshold")
                        // The new threshold is stored through the wrapped advertiser, so the next
                        // iteration steps from it.
                        underlyingAdvertiser.restartWithAdvertisement(
                            advertisementData.copy(
                                rssiThreshold = newThreshold
                            ), scope
                        )
                    }
                    // The increase block starts even when clamping kept the threshold unchanged.
                    if (action == RssiAdjustment.Increase || action == RssiAdjustment.BigIncrease) {
                        // set up a job to allow increase again after a delay
                        adjustmentJob = launch(dispatcher) {
                            LutLog.i(
                                this@RssiAdjustingBLEAdvertiser.LOGGER_TAG,
                                "Starting timer to increase again"
                            )
                            // The flag is only set once this child coroutine actually starts on
                            // the dispatcher.
                            waitForIncrease = true
                            delay(INCREASE_WAIT_TIME)
                            waitForIncrease = false
                            LutLog.i(
                                this@RssiAdjustingBLEAdvertiser.LOGGER_TAG,
                                "Allowing increases again"
                            )
                        }
                    } else if (action == RssiAdjustment.Decrease || action == RssiAdjustment.BigDecrease) {
                        // Cancelling the pending timer stops it from clearing the flag later, and
                        // the next Increase is honoured at once.
                        waitForIncrease = false
                        adjustmentJob?.cancel()
                        adjustmentJob = null
                    }
                }

                // Stops before waiting if cancelled; delay also ends the loop on cancellation.
                if (!this.isActive) return@launch
                delay(EVALUATE_INTERVAL)
            }
        }
    }
}
