/*
 * Lists the HTTP error statuses a response can carry; each constant is serialized under its
 * SerialName, which pairs the numeric code with the constant's name, rather than under the bare
 * constant name.
 */
package com.dradalor.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only silences the IDE spell checker for this declaration.
 */
@Suppress("SpellCheckingInspection")
@Serializable
enum class LeapExceptionStatusCode {
    @SerialName(value = "400 BadRequest")
    BadRequest,

    @SerialName(value = "401 Unauthorized")
    Unauthorized,

    @SerialName(value = "403 Forbidden")
    Forbidden,

    @SerialName(value = "404 NotFound")
    NotFound,

    @SerialName(value = "405 MethodNotAllowed")
    MethodNotAllowed,

    @SerialName(value = "409 Conflict")
    Conflict,

    @SerialName(value = "412 PreconditionFailed")
    PreconditionFailed,

    @SerialName(value = "500 InternalServerError")
    InternalServerError,

    @SerialName(value = "502 BadGateway")
    BadGateway,

    @SerialName(value = "503 ServiceUnavailable")
    ServiceUnavailable,

    @SerialName(value = "504 GatewayTimeout")
    GatewayTimeout,
}
