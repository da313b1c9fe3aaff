/*
 * Describes a failed Leap call as a serializable error, with a header holding the URL and status
 * code and an optional body holding the message and error code; url, statusCode and errorCode copy
 * those values once at construction, and the body's message is passed to LeapError.
 */
package com.dradalor.unifiedbackend.leap.common.response

import kotlinx.serialization.Serializable

@Serializable
class LeapExceptionResponse(
    val Header: LeapExceptionHeader,
    val Body: LeapExceptionDetailModel? = null,
) : LeapError(Body?.message) {
    val url: String = Header.Url
    val statusCode: LeapExceptionStatusCode = Header.StatusCode
    val errorCode: Int? = Body?.errorCode

    /**
     * The body's message; a decoded response skips the constructor call above, so it is read here.
     */
    override val message: String?
        get() = Body?.message

    /**
     * Always creates a Body, even when message and errorCode are both null, so Body is never null
     * for errors built this way.
     */
    constructor(url: String, statusCode: LeapExceptionStatusCode, message: String? = null, errorCode: Int? = null)
        : this(
        Header = LeapExceptionHeader(url, statusCode),
        Body = LeapExceptionDetailModel(message = message, errorCode = errorCode)
    )


    @Serializable
    class LeapExceptionHeader(val Url: String, val StatusCode: LeapExceptionStatusCode)
}
