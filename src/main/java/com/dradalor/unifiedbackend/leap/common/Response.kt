/*
 * Holds a request result as one of two outcomes: a success with optional typed data and progress
 * resources, or an error with a message and a numeric code; both carry the URL, status and client
 * tag.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.constants.StatusCodeEnum
import com.dradalor.unifiedbackend.leap.common.response.ProgressResource

@Deprecated("not strongly typed", ReplaceWith("LeapResponse"))
sealed class Response<out T>(
    val url: String,
    open val statusCode: StatusCodeEnum,
    val clientTag: String?
) {
    /**
     * Narrowing statusCode to StatusCodeEnum.Success means only a success status can build one.
     */
    class Success<out T>(
        url: String,
        override val statusCode: StatusCodeEnum.Success,
        clientTag: String?,
        val data: T?,
        val progressResources: List<ProgressResource>? = null
    ) : Response<T>(
        url = url,
        statusCode = statusCode,
        clientTag = clientTag,
    )

    /**
     * Because T is covariant and this extends Response<Nothing>, an Error can stand in for a
     * Response of any data type.
     */
    class Error(
        url: String,
        override val statusCode: StatusCodeEnum.Error,
        clientTag: String?,
        val message: String?,
        val errorCode: Int?
    ) : Response<Nothing>(
        url = url,
        statusCode = statusCode,
        clientTag = clientTag
    )
}
