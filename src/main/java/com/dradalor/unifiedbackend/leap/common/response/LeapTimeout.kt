/*
 * Wraps a coroutine timeout as a LeapError, keeping the exception as its cause.
 */
package com.dradalor.unifiedbackend.leap.common.response

import kotlinx.coroutines.TimeoutCancellationException

class LeapTimeout(override val cause: TimeoutCancellationException) : LeapError(cause = cause)
