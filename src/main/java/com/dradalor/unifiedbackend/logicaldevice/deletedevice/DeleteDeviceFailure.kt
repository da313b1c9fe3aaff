/*
 * Turns a LEAP error response from a delete-device request into a failure that carries a localized
 * title, a message and a retry flag. The companion's getDeleteDeviceFailure picks the case by
 * status code first. For BadRequest it then looks at the first error's code. Any other status code
 * goes to a DOMMT-based failure when getDOMMTFailure finds one, and to Unknown otherwise.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.enums.getDOMMTFailure
import com.dradalor.unifiedbackend.utility.L10n

/**
 * title, message and canRetry are vars so that DeleteDeviceDOMMTError's init block can overwrite
 * the values passed to this constructor.
 */
sealed class DeleteDeviceFailure(var title: String, var message: String, var canRetry: Boolean) {
    data object DeviceIsActivated : DeleteDeviceFailure(
        L10n.lblFailedToDeleteDeviceTitle(),
        L10n.messageDeactivateBeforeDelete(),
        false
    )

    data object LastDeviceInControlStation : DeleteDeviceFailure(
        L10n.lblFailedToDeleteDeviceTitle(),
        L10n.lblDeleteNotSupportedFromAppMessage(),
        false
    )

    data object BadDeleteRequest : DeleteDeviceFailure(
        L10n.lblFailedToDeleteDeviceTitle(),
        L10n.lblDeleteNotSupportedFromAppMessage(),
        false
    )

    /**
     * This is the only case whose title is a literal rather than an L10n string, and its message
     * is empty.
     */
    data object DeviceNotFound : DeleteDeviceFailure("Device already deleted.", "", false)

    data object DeleteNotSupported : DeleteDeviceFailure(
        L10n.lblActionNotSupported(),
        L10n.lblDeleteNotSupportedFromAppMessage(),
        false
    )

    /**
     * This is the only fixed case with canRetry set to true.
     */
    data object Unknown : DeleteDeviceFailure(
        L10n.lblFailedToDeleteDeviceTitle(),
        L10n.lblDeleteNotSupportedFromAppMessage(),
        true
    )

    class DeleteDeviceDOMMTError(
        dommtFailure: DOMMTFailure
    ) : DeleteDeviceFailure(L10n.lblFailedToDeleteDeviceTitle(), L10n.msgPleaseTryAgain(), false) {
        init {
            // Any other DOMMTFailure falls through to the empty else branch and keeps the
            // constructor's try-again message with canRetry false.
            when (dommtFailure) {
                DOMMTFailure.TweakPartiallyApplied -> {
                    message = L10n.messageArdPartialTweakError()
                    canRetry = false
                }

                DOMMTFailure.FirmwareMismatch -> {
                    message = L10n.messageDommtFirmwareMismatch(L10n.messageProcOutOfDate())
                    canRetry = false
                }

                DOMMTFailure.CommunicationError -> {
                    message = L10n.messageArdCommunicationError()
                    canRetry = true
                }

                DOMMTFailure.ServiceUnavailable -> {
                    message = L10n.messageArdServiceUnavailableError()
                    canRetry = true
                }

                else -> {}
            }
        }
    }

    companion object {
        /**
         * A null response has a null statusCode, so it reaches the else branch, where the safe
         * call skips getDOMMTFailure and Unknown is returned.
         */
        fun getDeleteDeviceFailure(leapException: LeapExceptionResponse?): DeleteDeviceFailure =
            when (leapException?.statusCode) {
                // An empty errors list makes firstOrNull return null, which maps to
                // BadDeleteRequest.
                LeapExceptionStatusCode.BadRequest -> {
                    // Error code 1: device is activated, 2: last device in its control station
                    when (leapException.errors.firstOrNull()?.errorCode) {
                        1 -> DeviceIsActivated
                        2 -> LastDeviceInControlStation
                        else -> BadDeleteRequest
                    }
                }

                LeapExceptionStatusCode.NotFound -> DeviceNotFound

                LeapExceptionStatusCode.MethodNotAllowed -> DeleteNotSupported

                else -> leapException?.getDOMMTFailure()?.let { DeleteDeviceDOMMTError(it) } ?: Unknown
            }
    }
}
