/*
 * Turns cloud errors, booleans and nullable values into Kotlin Result values; every failure goes
 * through failureResult, which wraps the message in an IllegalStateException.
 */
package com.dradalor.mmw.extension

import android.content.Context
import com.dradalor.cloudthings.CloudError
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.PlaceUtils
import com.dradalor.networkclient.clients.constants.StatusCode

fun <T> CloudError.toResult(context: Context): Result<T> {
    val message = when (this) {
        is CloudError.ErrorResponse -> {
            // A 500 status gets the inconsistent-data message; every other code is mapped to a
            // string resource by PlaceUtils.
            val messageResId = if (code == StatusCode.InternalServerError.value) {
                R.string.alert_message_system_inconsistent_data
            } else PlaceUtils.convertStatusCodeToStringRes(code)

            context.getString(messageResId)
        }
        else -> context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
    }
    return failureResult(message)
}

fun Boolean.toResult(failure: String): Result<Unit> = if (this) Result.success(Unit)
else failureResult(failure)

fun <T> failureResult(message: String): Result<T> = Result.failure(IllegalStateException(message))

/**
 * A null receiver gives a failure carrying the given message.
 */
fun <T : Any> T?.nonNullResult(failure: String) = this?.let { Result.success(it) } ?: failureResult(failure)
