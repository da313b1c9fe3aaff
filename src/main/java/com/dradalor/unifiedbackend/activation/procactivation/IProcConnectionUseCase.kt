package com.dradalor.unifiedbackend.activation.procactivation

interface IProcConnectionUseCase {
    /**
     * Connect with the processor.
     *
     * @return True when connection was successful. False otherwise
     */
    suspend fun connect(): Boolean
    /**
     * The coordinator calls this after each failed connect() and again on timeout.
     */
    fun disconnect()
    /**
     * Called once, before the soft-reboot wait.
     */
    fun cleanUp()
}
