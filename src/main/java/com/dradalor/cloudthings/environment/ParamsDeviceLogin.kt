/*
 * Bundles an application ID, its secret and an authentication endpoint.
 */
package com.dradalor.cloudthings.environment

data class ParamsDeviceLogin(
    val applicationID: String,
    val secret: String,
    val authEndpoint: String,
)
