/*
 * Pairs an immutable base URL with an authorization redirect URL, both kept as plain strings.
 */
package com.dradalor.cloudthings.environment

data class ParamsRingCloud (
    val baseURL: String,
    val authorizationRedirectURL: String
)
