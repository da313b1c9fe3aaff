package com.dradalor.mmw.common.utils

import com.dradalor.mmw.communication.LeapErrorResponse
import com.dradalor.mmw.communication.Timeout
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.sharedutils.helper.Either
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeoutException

/**
 * Runs [block] blocking the current thread and returns its right value,
 * or throws the exception matching its communication error.
 */
@Throws(TimeoutException::class, LeapExceptionModel::class)
fun <T> getBlocking(block: suspend () -> Either<LeapCommunicationError, T>): T {
    // runBlocking holds the calling thread until block completes.
    return when (val either = runBlocking { block() }) {
        is Either.Left -> {
            // This when has no else branch, so it must cover every LeapCommunicationError subtype;
            // a new subtype needs its own branch here.
            val cause = when (val err = either.a) {
                is Timeout -> TimeoutException()
                is LeapErrorResponse -> err.exceptionModel
            }
            throw cause
        }
        is Either.Right -> either.b
    }
}
