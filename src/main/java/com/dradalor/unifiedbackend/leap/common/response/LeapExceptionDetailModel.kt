package com.dradalor.unifiedbackend.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of an ExceptionResponse; either PascalCase key may be absent.
 */
@Serializable
class LeapExceptionDetailModel(
    @SerialName("Message") val message: String? = null,
    @SerialName("ErrorCode") val errorCode: Int? = null
)
