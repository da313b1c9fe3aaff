package com.dradalor.unifiedbackend.data

import com.dradalor.unifiedbackend.leap.common.Response

/**
 * Wraps a block of code that returns a Leap [Response], transforms the success result using the
 * provided [transformation] function, and returns the final result as a Kotlin's [Result] type.
 *
 * It automatically handles exceptions and different response types (Success, Error).
 *
 * @param block A suspend lambda that executes the Leap API call and returns a [Response].
 * @param transformation A lambda to transform the `data` of a [Response.Success] into the desired type [R].
 * @return A [Result] containing the transformed data on success, or a failure with an error on exceptions or error responses.
 */
suspend fun <T, R> Result.Companion.execute(
    block: suspend () -> Response<out T>,
    transformation: (T) -> R
): Result<R?> {
    // Exceptions from block become a failure before any response is inspected.
    val response = try {
        block()
    } catch (except: Exception) {
        return Result.failure(except)
    }

    return try {
        when (response) {
            is Response.Error -> {
                // The error message is kept, but any other error details are dropped.
                return Result.failure(Throwable(message = response.message))
            }

            is Response.Success -> Result.success(
                response.data?.let(transformation)
            )
        }
    } catch (except: Exception) {
        // Exceptions thrown by transformation also end up here; Success with null data yields
        // success(null) without calling it.
        Result.failure(except)
    }
}
