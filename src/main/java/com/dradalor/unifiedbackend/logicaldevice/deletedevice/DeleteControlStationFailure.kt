/*
 * Turns a LEAP exception response from a control-station delete into one of a closed set of
 * failures, each carrying a title, message and retry flag for display. The companion function
 * picks the case from the status code and the first error code, then tries a DOMMT failure lookup,
 * and finally falls back to Unknown. The DOMMT case starts from a generic retryable message, and
 * its init block replaces message and retry flag for four known DOMMT kinds.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.enums.getDOMMTFailure
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The properties are var so a subclass init block can overwrite the values passed to this
 * constructor. The data objects are single shared instances, so a change made to one of them would
 * be seen by every caller.
 */
sealed class DeleteControlStationFailure(
    var title: String,
    var message: String,
    var canRetry: Boolean
) {
    data object ActivatedDevicesInControlStation : DeleteControlStationFailure(
        L10n.lblFailedToDeleteDeviceTitle(),
        L10n.messageDeactivateBeforeDelete(),
        false
    )

    data object ControlStationNotFound : DeleteControlStationFailure(
        "Control Station already deleted.",
        "",
        false
    )

    class DeleteControlStationDOMMTError(dommtFailure: DOMMTFailure) : DeleteControlStationFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.msgPleaseTryAgain(),
        canRetry = true
    ) {
        /**
         * This runs after the base constructor, so these assignments override the defaults. For
         * any other DOMMT kind the else branch keeps the generic try-again message with canRetry
         * true.
         */
        init {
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

    data object DeleteControlStationNotSupported : DeleteControlStationFailure(
        L10n.lblActionNotSupported(),
        L10n.lblDeleteNotSupportedFromAppMessage(),
        false
    )

    data object DeleteDeviceNotSupported : DeleteControlStationFailure(
        L10n.lblActionNotSupported(),
        L10n.lblDeleteNotSupportedFromAppMessage(),
        false
    )

    data object Unknown : DeleteControlStationFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = true
    )

    companion object {
        /**
         * A null response gives a null statusCode, which matches no status branch. In the else
         * branch let is then skipped, so the result is Unknown. For example, 400 with first error
         * code 1 gives ActivatedDevicesInControlStation, and 400 with an empty error list gives
         * Unknown.
         */
        fun getDeleteControlStationFailure(leapException: LeapExceptionResponse?): DeleteControlStationFailure =
            when (leapException?.statusCode) {
                // 400: Bad request
                // leapErrorCode == 1: devices in the control station must be deactivated before deleting
                LeapExceptionStatusCode.BadRequest -> if (leapException.errors.firstOrNull()?.errorCode == 1) {
                    ActivatedDevicesInControlStation
                } else {
                    Unknown
                }

                // 404: Control station not found, it was already deleted
                LeapExceptionStatusCode.NotFound -> ControlStationNotFound

                /* 405: Delete is not allowed
                 * leapErrorCode == 2: deleting the device is not supported
                 * otherwise: deleting the control station is not supported
                 */
                LeapExceptionStatusCode.MethodNotAllowed -> {
                    // Only the first error is inspected, and any later errors are ignored. A
                    // missing code gives null, which selects DeleteControlStationNotSupported.
                    val leapErrorCode = leapException.errors.firstOrNull()?.errorCode
                    if (leapErrorCode == 2)
                        DeleteDeviceNotSupported
                    else
                        DeleteControlStationNotSupported
                }

                else -> {
                    leapException?.let {
                        val dommtFailure = it.getDOMMTFailure()
                        // This return leaves the whole function, so the Unknown fallback is
                        // reached only when no DOMMT failure is found.
                        if (dommtFailure != null) return DeleteControlStationDOMMTError(dommtFailure)
                    }

                    Unknown
                }
            }
    }
}
