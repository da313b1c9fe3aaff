/*
 * Defines the closed set of failure kinds a cloud call can report: an HTTP error code with
 * message, a wrapped IOException, a string resource id, or a text message.
 */
package com.dradalor.cloudthings

import androidx.annotation.StringRes
import java.io.IOException

sealed class CloudError {

    data class ErrorResponse(val code: Int, val message: String) : CloudError()

    data class NetworkError(val error: IOException) : CloudError()

    data class CustomError(@StringRes val messageRes: Int) : CloudError()

    data class InvalidResponse(val message: String) : CloudError()

    data class InvalidCredentials(val message: String) : CloudError()

    data class NoInternet(val message: String) : CloudError()
}
