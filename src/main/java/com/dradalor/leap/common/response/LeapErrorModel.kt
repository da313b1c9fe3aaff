/*
 * Holds an optional field path and error code, serialized under the capitalized keys FieldPath and
 * ErrorCode.
 */
package com.dradalor.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapErrorModel(
    @SerialName("FieldPath") val fieldPath: String? = null,
    @SerialName("ErrorCode") val errorCode: Int? = null
)
