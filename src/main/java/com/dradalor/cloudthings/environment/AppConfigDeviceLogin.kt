/*
 * Holds a device-login application ID and secret for each of three environments: prod, staging and
 * dev. @Keep stops code shrinking from removing it.
 */
package com.dradalor.cloudthings.environment

import androidx.annotation.Keep

@Keep
data class AppConfigDeviceLogin(
    val deviceLoginProdApplicationID: String,
    val deviceLoginProdSecret: String,
    val deviceLoginStagingApplicationID: String,
    val deviceLoginStagingSecret: String,
    val deviceLoginDevApplicationID: String,
    val deviceLoginDevSecret: String,
)
