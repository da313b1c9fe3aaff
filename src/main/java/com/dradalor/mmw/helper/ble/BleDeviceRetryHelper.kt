/*
 * Runs a BLE device call and retries it once when the device reports that its links are not in
 * addressing mode. On that error a flag is set, so the next call first re-enters the area through
 * the activation strategy before calling the device again. Any other error clears the flag and is
 * rethrown.
 */
package com.dradalor.mmw.helper.ble

import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.AddressingModeErrorCodeEnum
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.strategy.ble.ProcBasedBleActivationStrategy
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class BleDeviceRetryHelper(
    private val activationStrategy: ProcBasedBleActivationStrategy,
    private val bleDeviceCallable: TimedCallable<*>
) {
    /**
     * Counts every attempt and is never reset, so only the first attempt in this helper's lifetime
     * can lead to a retry.
     */
    @VisibleForTesting
    var numberOfTries = 0

    @VisibleForTesting
    var shouldReEnterLinksInActivation = false

    suspend fun tryCall(
        area: Area,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        if (shouldReEnterLinksInActivation) {
            try {
                activationStrategy.enterArea(
                    area,
                    coroutineScope,
                    coroutineDispatcher
                )
                // Cleared only after enterArea succeeds; if it throws, the flag stays set and the
                // next tryCall tries again.
                shouldReEnterLinksInActivation = false
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Error occurred while putting links back into activation mode", e)
                throw e
            }
        }

        try {
            numberOfTries++
            bleDeviceCallable.call()
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Error occurred while attempting leap-call", e)

            if (e !is LeapExceptionModel ||
                AddressingModeErrorCodeEnum.safeValueOf(e.errorCode) != AddressingModeErrorCodeEnum.LinkNotInAddressingMode
            ) {
                shouldReEnterLinksInActivation = false
                throw e
            }

            shouldReEnterLinksInActivation = true

            // Only the first attempt is retried after links are put back into activation mode
            when (numberOfTries) {
                // Trace: attempt 1 fails with that code, so the count is 1 and the recursion
                // re-enters the area and makes attempt 2. If attempt 2 fails the same way, the
                // error is thrown and the flag stays set.
                1 -> tryCall(
                    area,
                    coroutineScope,
                    coroutineDispatcher
                )
                else -> throw e
            }
        }
    }
}
