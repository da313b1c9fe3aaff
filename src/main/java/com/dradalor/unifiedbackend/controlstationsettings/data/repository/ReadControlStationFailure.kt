/*
 * Maps LEAP read errors to user-facing failures. A NotFound status becomes ControlStationNotFound,
 * which cannot be retried; every other status, or a null response, becomes Unknown, which allows a
 * retry.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.repository

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.adddevice.data.repository.UserFacingFailure
import com.dradalor.unifiedbackend.utility.L10n

sealed class ReadControlStationFailure : UserFacingFailure {
    companion object {
        fun getReadControlStationFailure(leapExceptionResponse: LeapExceptionResponse?): ReadControlStationFailure =
            when (leapExceptionResponse?.statusCode) {
                LeapExceptionStatusCode.NotFound -> ControlStationNotFound
                else -> Unknown
            }
    }

    data object ControlStationNotFound : ReadControlStationFailure() {
        override val title: String
            get() = "Control Station already deleted."
        override val message: String
            get() = ""
        override val canRetry: Boolean
            get() = false
    }

    data object Unknown : ReadControlStationFailure() {
        /**
         * Title and message are computed once when the object initializes, unlike the getter-based
         * properties of ControlStationNotFound.
         */
        override val title: String = L10n.messageFailedReadDevice()
        override val message: String = L10n.msgPleaseTryAgain()
        override val canRetry: Boolean
            get() = true
    }
}
