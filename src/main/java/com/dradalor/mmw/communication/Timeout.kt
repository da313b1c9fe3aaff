package com.dradalor.mmw.communication

/**
 * Reached the timeout
 * @param timeout The current timeout value
 */
data class Timeout(val timeout: Long) : LeapCommunicationError()
