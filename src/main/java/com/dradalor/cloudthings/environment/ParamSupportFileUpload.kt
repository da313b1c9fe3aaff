/*
 * Pairs the support file upload endpoint URL with its API key.
 */
package com.dradalor.cloudthings.environment

data class ParamSupportFileUpload(
    val uploadUrl: String,
    val apiKey: String,
)
