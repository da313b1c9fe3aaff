/*
 * Classifies a LEAP exception response into a DOMMTFailure from its status code and, for some
 * statuses, the first error's code; the JvmName annotation fixes the Java-facing class name.
 */
@file:JvmName("DOMMTFailureKt")

package com.dradalor.unifiedbackend.adddevice.data.enums

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode

// Error Map
// TweakPartiallyApplied - LeapExceptionStatusCode = BadGateway / ErrorCode = 1000 or 1002
// ServiceUnavailable - LeapExceptionStatusCode = ServiceUnavailable / ErrorCode = 1001
// CommunicationError - LeapExceptionStatusCode = GatewayTimeout or InternalServerError / ErrorCode = (None)
// FirmwareMismatch - LeapExceptionStatusCode = BadGateway / ErrorCode = 1003

fun LeapExceptionResponse.getDOMMTFailure(): DOMMTFailure? {
    // Returns null for any status or error code outside the mapping, so callers get null rather
    // than a default category.
    return when (statusCode) {
        LeapExceptionStatusCode.BadGateway -> {
            // Only the first entry in errors is examined; an empty list gives a null code and
            // therefore null, e.g. BadGateway with no errors.
            when (this.errors.firstOrNull()?.errorCode) {
                1000,
                1002 -> DOMMTFailure.TweakPartiallyApplied

                1003 -> DOMMTFailure.FirmwareMismatch
                else -> null
            }
        }

        LeapExceptionStatusCode.ServiceUnavailable -> {
            when (this.errors.firstOrNull()?.errorCode) {
                1001 -> DOMMTFailure.ServiceUnavailable
                else -> null
            }
        }

        // These two statuses map to CommunicationError regardless of any error code.
        LeapExceptionStatusCode.GatewayTimeout,
        LeapExceptionStatusCode.InternalServerError -> DOMMTFailure.CommunicationError

        else -> null
    }
}
