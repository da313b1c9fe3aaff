/*
 * Serializable entry whose optional OS field has no @SerialName, so its JSON key is "OS".
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareImageContent(
    val OS: FirmwareImageOS? = null
)
