/*
 * Holds one immutable base URL string, compared by value as a data class.
 */
package com.dradalor.cloudthings.environment

data class ParamsIotService (
    val baseURL: String
)
