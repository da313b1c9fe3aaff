/*
 * Turns an optional LEAP exception response into a control station delete failure, each case
 * carrying a title, a message and whether a retry is offered. The companion factory picks the case
 * from the status code and, for BadRequest and MethodNotAllowed, from the first error's code. Any
 * other status goes through the DOMMT failure lookup and ends in Unknown when that yields nothing.
 * The DOMMT case starts from generic text and overwrites message and canRetry in its init block,
 * which is why those properties are var.
 */
package com.dradalor.unifiedbackend.daugo.deletedevice

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.enums.getDOMMTFailure
import com.dradalor.unifiedbackend.utility.L10n

sealed class DeleteControlStationFailure(
    var title: String,
    var message: String,
    var canRetry: Boolean
) {
    companion object {
        fun getDeleteControlStationFailure(leapException: LeapExceptionResponse?): DeleteControlStationFailure {
            // A null response gives a null status, so it reaches the else branch, where the safe
            // call also yields null and the result is Unknown.
            return when (leapException?.statusCode) {
                LeapExceptionStatusCode.NotFound -> ControlStationNotFound
                LeapExceptionStatusCode.BadRequest -> {
                    // Only the first error is inspected. Code 1 maps to
                    // ActivatedDevicesInControlStation, while any other code or an empty error
                    // list maps to Unknown.
                    when (leapException.errors.firstOrNull()?.errorCode) {
                        1 -> ActivatedDevicesInControlStation
                        else -> Unknown
                    }
                }

                LeapExceptionStatusCode.MethodNotAllowed -> {
                    // Code 2 maps to DeleteDeviceNotSupported, and any other code or no errors at
                    // all maps to DeleteControlStationNotSupported.
                    when (leapException.errors.firstOrNull()?.errorCode) {
                        2 -> DeleteDeviceNotSupported
                        else -> DeleteControlStationNotSupported
                    }
                }

                else -> {
                    val dommtFailure = leapException?.getDOMMTFailure()
                    if (dommtFailure != null) {
                        DeleteControlStationDOMMTError(dommtFailure)
                    } else {
                        Unknown
                    }
                }
            }
        }
    }

    class DeleteControlStationDOMMTError(val dommtFailure: DOMMTFailure) :
        DeleteControlStationFailure(
            title = L10n.lblFailedToDeleteDeviceTitle(),
            message = L10n.msgPleaseTryAgain(),
            canRetry = true
        ) {
        /**
         * This runs after the superclass constructor, so these assignments replace the generic
         * defaults. Failures not listed keep the generic message and canRetry = true.
         */
        init {
            when (dommtFailure) {
                DOMMTFailure.TweakPartiallyApplied -> {
                    message = L10n.messageArdPartialTweakError()
                    canRetry = false
                }

                DOMMTFailure.FirmwareMismatch -> {
                    message =
                        L10n.messageDommtFirmwareMismatch(L10n.messageProcOutOfDate())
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

    data object ActivatedDevicesInControlStation : DeleteControlStationFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.messageDeactivateBeforeDelete(),
        canRetry = false
    )

    data object DeleteControlStationNotSupported : DeleteControlStationFailure(
        title = L10n.lblActionNotSupported(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = false
    )

    data object DeleteDeviceNotSupported : DeleteControlStationFailure(
        title = L10n.lblActionNotSupported(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = false
    )

    /**
     * Unlike the other cases, the title is a fixed literal and the message is empty.
     */
    data object ControlStationNotFound : DeleteControlStationFailure(
        title = "Control Station already deleted.",
        message = "",
        canRetry = false
    )

    data object Unknown : DeleteControlStationFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = true
    )
}
