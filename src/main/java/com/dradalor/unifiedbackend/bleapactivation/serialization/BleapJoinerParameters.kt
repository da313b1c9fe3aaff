package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * Only Errors may be omitted from the payload; it then decodes as null.
 */
@Serializable
data class BleapJoinerParameters(
    val ID: Long,
    val Secret: String,
    val Errors: List<String>? = null
)
