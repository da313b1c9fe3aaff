/*
 * Wraps a single immutable URL string; equality, hashing and copy come from the data class.
 */
package com.dradalor.cloudthings.environment

data class ParamsSonosLoginDomain (
    val url: String
)
