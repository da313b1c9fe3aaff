package com.dradalor.leap.common.response

import kotlinx.coroutines.TimeoutCancellationException

/**
 * Error indicating that a request timed out
 *
 * @param cause
 */
class LeapTimeout(
    override val cause: TimeoutCancellationException,
) : LeapError(cause.message, cause, )
