package com.dradalor.leap.common

/**
 * Responses arrive as raw strings; parsing them is left to implementations.
 */
interface ILeapCommunicationManager {
    /// <summary>
    ///     The response listener.
    /// </summary>
    /// <param name="response">The received response.</param>
    fun onResponseReceived(response: String)
}
