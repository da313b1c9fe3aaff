/*
 * Groups one client ID and secret pair for each environment: prod, staging and integration.
 */
package com.dradalor.cloudthings.environment

data class AppConfigMyDradalor(
    val prodClientID: String,
    val prodClientSecret: String,
    val stagingClientID: String,
    val stagingClientSecret: String,
    val integrationClientID: String,
    val integrationClientSecret: String,
)
