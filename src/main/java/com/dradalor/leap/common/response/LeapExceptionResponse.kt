/*
 * Holds an error response whose Header gives url and status code and whose optional Body gives
 * message, error code and errors; the flat properties default to those values.
 */
package com.dradalor.leap.common.response

import kotlinx.serialization.Serializable

/**
 * Defaults are evaluated in order, so errors can read errorCode; with no Body, errors becomes one
 * LeapErrorModel with a null errorCode.
 */
@Serializable
class LeapExceptionResponse(
    val Header: LeapExceptionHeader,
    val Body: LeapExceptionDetailModel? = null,
    override val message: String? = Body?.message,
    val url: String = Header.Url,
    val statusCode: LeapExceptionStatusCode = Header.StatusCode,
    @Deprecated("use errors instead. new leap feature should start reporting Error field instead of errorCode")
    val errorCode: Int? = Body?.errorCode,
    val errors: List<LeapErrorModel> = Body?.errors ?: listOf(LeapErrorModel(errorCode = errorCode)),
) : LeapError() {
    /**
     * Wraps flat arguments into Header and Body; passing null errors makes errors fall back to one
     * model holding errorCode.
     */
    constructor(
        url: String,
        statusCode: LeapExceptionStatusCode,
        message: String? = null,
        errorCode: Int? = null,
        errors: List<LeapErrorModel>? = null,
    ) : this(LeapExceptionHeader(url, statusCode), LeapExceptionDetailModel(message = message, errorCode = errorCode, errors = errors))

    @Serializable
    class LeapExceptionHeader(val Url: String, val StatusCode: LeapExceptionStatusCode)
}
