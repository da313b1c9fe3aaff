/*
 * Holds the fields of a refresh-token grant, whose grant type defaults to refresh_token.
 */
package com.dradalor.cloudthings.models

data class RefreshRequest(
    val grantType: String = "refresh_token",

    val clientId: String,

    val clientSecret: String,

    val refreshToken: String
)
