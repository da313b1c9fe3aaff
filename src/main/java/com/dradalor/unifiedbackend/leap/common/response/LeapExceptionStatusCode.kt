/*
 * Lists the HTTP failure statuses an error header can carry; each value is serialized as its
 * numeric code followed by its name, such as "404 NotFound", so decoding accepts only these exact
 * strings.
 */
package com.dradalor.unifiedbackend.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LeapExceptionStatusCode {
    @SerialName("400 BadRequest") BadRequest,
    @SerialName("401 Unauthorized") Unauthorized,
    @SerialName("403 Forbidden") Forbidden,
    @SerialName("404 NotFound") NotFound,
    @SerialName("409 Conflict") Conflict,
    @SerialName("412 PreconditionFailed") PreconditionFailed,
    @SerialName("500 InternalServerError") InternalServerError,
    @SerialName("503 ServiceUnavailable") ServiceUnavailable
}
