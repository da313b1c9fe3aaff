/*
 * Wraps a single base URL setting for the digital twin.
 */
package com.dradalor.cloudthings.environment

data class ParamsDigitalTwin(
    val baseURL: String,
)
