package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * Capitalized property names are the JSON keys; a missing Contents decodes to null.
 */
@Serializable
data class FirmwareImage (
    val Contents: List<FirmwareImageContent>? = null,
)
