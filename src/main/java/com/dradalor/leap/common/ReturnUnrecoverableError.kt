/*
 * Wraps the given unrecoverable error in a failed Result.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.LeapUnrecoverableError

suspend fun returnUnrecoverableError(error: LeapUnrecoverableError): Result<Nothing> {
    return Result.failure(error)
}
