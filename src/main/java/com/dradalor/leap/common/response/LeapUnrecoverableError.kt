package com.dradalor.leap.common.response

/**
 * Class indicating that it is not possible to continue
 *
 * @param cause
 */
class LeapUnrecoverableError(override val cause: Throwable) : LeapError(cause.message, cause, )
