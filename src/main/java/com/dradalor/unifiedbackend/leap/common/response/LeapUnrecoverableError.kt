/*
 * Wraps any Throwable as a LeapError, passing it on as the cause.
 */
package com.dradalor.unifiedbackend.leap.common.response

class LeapUnrecoverableError(override val cause: Throwable) : LeapError(cause = cause)
