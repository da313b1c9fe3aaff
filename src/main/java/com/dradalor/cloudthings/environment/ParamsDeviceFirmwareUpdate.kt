/*
 * Wraps a single web URL setting for device firmware updates.
 */
package com.dradalor.cloudthings.environment

data class ParamsDeviceFirmwareUpdate(
    val webURL: String,
)
