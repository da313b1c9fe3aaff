/*
 * Reconnects to the processor after a soft reboot by cleaning up the connection use case, waiting
 * out the reboot interval, then retrying connect within a timeout. After success it waits again
 * and logs the elapsed time. A timeout is returned as a failed Result holding the exception rather
 * than thrown.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock

internal class ProcConnectionCoordinator(
    private val procConnectionUseCase: IProcConnectionUseCase,
) : IProcConnectionCoordinator {

    override suspend fun attemptConnectionOnSoftReboot(
        softRebootInterval: Long,
        waitAfterSuccessfulConnectionTime: Long,
        connectionAttemptsTimeout: Long,
    ): Result<Unit> {
        procConnectionUseCase.cleanUp()

        delay(softRebootInterval)
        Logger.info("Completed waiting for processor soft-reboot.")

        val timeStamp = Clock.System.now()
        Logger.info("Attempting to connect with the processor.")

        try {
            withTimeout(connectionAttemptsTimeout) {
                // Attempts run back to back with no pause, and each failed connect is followed by
                // disconnect; the loop ends on success or when the timeout cancels it.
                while (this@withTimeout.isActive) {
                    if (procConnectionUseCase.connect()) {
                        break
                    }

                    procConnectionUseCase.disconnect()
                }
            }
        } catch (e: TimeoutCancellationException) {
            // Disconnect is called once more on timeout before the failure is returned.
            procConnectionUseCase.disconnect()

            Logger.error("Timed out while attempting to connect to the processor")
            return Result.failure(e)
        }
        delay(waitAfterSuccessfulConnectionTime)

        val endTimeStamp = Clock.System.now()
        // Covers the attempts plus the post-success wait but not the reboot interval; a connect
        // after 5000 ms with the default 10000 ms wait logs about 15000.
        val duration = endTimeStamp - timeStamp
        Logger.warning("Took ${duration.inWholeMilliseconds} millis to connect to the processor.")

        return Result.success(Unit)
    }
}
