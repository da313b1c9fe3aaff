package com.dradalor.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Body of a LEAP ExceptionResponse; every key may be absent.
 */
@Serializable
class LeapExceptionDetailModel(
    @SerialName("Message") val message: String? = null,
    @SerialName("ErrorCode") val errorCode: Int? = null,
    @SerialName("Errors") val errors: List<LeapErrorModel>? = null,
)
