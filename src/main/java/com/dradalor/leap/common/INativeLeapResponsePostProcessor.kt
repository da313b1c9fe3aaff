package com.dradalor.leap.common

/// <summary>
///     Interface containing registration methods for native components.
/// </summary>
@Deprecated(message = "Temporary Code. DO NOT USE!")
interface INativeLeapResponsePostProcessor {
    /// <summary>
    ///     Registers a specific clientTag
    /// </summary>
    /// <param name="clientTag">The client tag to register</param>
    @Deprecated(message = "Temporary Code. DO NOT USE!")
    fun register(clientTag: String)
}
