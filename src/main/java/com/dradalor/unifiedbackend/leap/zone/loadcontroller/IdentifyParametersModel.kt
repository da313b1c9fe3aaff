/*
 * Holds an optional timeout value, kept as a raw string and serialized under the JSON key
 * TimeOutDuration.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IdentifyParametersModel(
    @SerialName("TimeOutDuration")
    var timeOutDuration: String? = null
)
