package com.dradalor.leap.common

/// <summary>
///     Interface for leap adapter
/// </summary>
interface LeapAdapter {
    /// <summary>
    ///     Sends the request string.
    /// </summary>
    /// <param name="request">The request string.</param>
    fun sendRequest(request: String)
}
