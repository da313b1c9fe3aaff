/*
 * Wraps a single base URL as this integration's only setting.
 */
package com.dradalor.cloudthings.environment

data class ParamsAlexaIntegration(
    val baseURL: String,
)
