/*
 * Wraps one immutable web URL string, compared by value as a Kotlin data class.
 */
package com.dradalor.cloudthings.environment

data class ParamsSystemAccessSharing (
    val webURL: String
)
