package com.dradalor.unifiedbackend.activation.procactivation

interface IProcConnectionCoordinator {
    /**
     * Attempt to connect to the processor after a soft reboot.
     *
     * Be aware that this is a long running call. It may take up to several minutes.
     *
     * @param softRebootInterval The time to wait for the soft-reboot to complete before trying to connect.
     * @param waitAfterSuccessfulConnectionTime The time to wait after a successful connection.
     * @param connectionAttemptsTimeout The time to allow for connection attempts before failing.
     */
    suspend fun attemptConnectionOnSoftReboot(
        softRebootInterval: Long = INTERVAL_SOFT_REBOOT,
        waitAfterSuccessfulConnectionTime: Long = WAIT_AFTER_SUCCESSFUL_CONNECTION,
        connectionAttemptsTimeout: Long = TIMEOUT_CONNECTION_ATTEMPTS,
    ): Result<Unit>

    companion object {
        // Values are milliseconds, as passed to delay and withTimeout. With the defaults, a call
        // waits 60 s, then tries to connect for up to 180 s.
        const val INTERVAL_SOFT_REBOOT = 60_000L
        const val TIMEOUT_CONNECTION_ATTEMPTS = 180_000L

        /**
         * The time to wait after a successful connection to the processor.
         */
        const val WAIT_AFTER_SUCCESSFUL_CONNECTION = 10_000L
    }
}
