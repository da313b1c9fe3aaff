/*
 * Maps a read-device error response to one of two user-facing failures. Each failure supplies a
 * title, a message and whether retrying is offered.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.utility.L10n

sealed class ReadDeviceFailure: UserFacingFailure {
    companion object {
        /**
         * A null response, an internal server error and every other status all map to Unknown;
         * only NotFound yields DeviceNotFound.
         */
        fun getReadDeviceFailure(leapExceptionResponse: LeapExceptionResponse?): ReadDeviceFailure = when(leapExceptionResponse?.statusCode) {
            LeapExceptionStatusCode.NotFound -> DeviceNotFound
            LeapExceptionStatusCode.InternalServerError -> Unknown
            else -> Unknown
        }
    }

    data object Unknown : ReadDeviceFailure() {
        /**
         * These stored values are read from L10n once, when the object is first initialized,
         * whereas DeviceNotFound returns fixed literals from getters.
         */
        override val title: String = L10n.messageFailedReadDevice()
        override val message: String = L10n.msgPleaseTryAgain()
        override val canRetry: Boolean = true
    }

    data object DeviceNotFound : ReadDeviceFailure() {
        override val title: String
            get() = "Device Does not exist"
        /**
         * The message is empty, so callers showing it should expect nothing to display.
         */
        override val message: String
            get() = ""
        override val canRetry: Boolean
            get() = false
    }
}
