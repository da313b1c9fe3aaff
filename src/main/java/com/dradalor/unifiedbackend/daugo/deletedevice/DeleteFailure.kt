/*
 * Collapses the failures from device and control-station read and delete calls into one sealed
 * type that carries a title, a message and a retry flag for display. Each from overload maps
 * not-found cases to AlreadyDeleted and every other case to DeleteError. The mapping keeps the
 * source's title, message and canRetry and, for DOMMT errors, also keeps the underlying cause.
 */
package com.dradalor.unifiedbackend.daugo.deletedevice

import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.repository.ReadDeviceFailure
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ReadControlStationFailure
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Subclasses pass their own fields up to these constructor properties, so callers can read title,
 * message and canRetry without matching on the subtype.
 */
sealed class DeleteFailure(val title: String, val message: String, val canRetry: Boolean) {

    /**
     * The defaults give a localized generic failure that allows retry and has no cause, so
     * DeleteError() with no arguments is a usable fallback.
     */
    data class DeleteError(
        val errorTitle: String = L10n.lblFailedToDeleteDeviceTitle(),
        val errorMessage: String = L10n.msgPleaseTryAgain(),
        val errorCanRetry: Boolean = true,
        val cause: DOMMTFailure? = null
    ) : DeleteFailure(errorTitle, errorMessage, errorCanRetry)

    /**
     * This has no defaults; the from overloads build it from not-found failures, which lets
     * callers tell a target that is already gone from a delete that failed.
     */
    data class AlreadyDeleted(
        val errorTitle: String,
        val errorMessage: String,
        val errorCanRetry: Boolean
    ) : DeleteFailure(errorTitle, errorMessage, errorCanRetry)

    companion object {
        /**
         * The when is an expression, so the compiler requires every DeleteDeviceFailure case to be
         * handled, and a new case will not compile until it is mapped here.
         */
        fun from(failure: DeleteDeviceFailure): DeleteFailure = when (failure) {
            DeleteDeviceFailure.DeleteNotSupported,
            DeleteDeviceFailure.Unknown,
            DeleteDeviceFailure.DeviceIsActivated,
            DeleteDeviceFailure.BadDeleteRequest,
            DeleteDeviceFailure.LastDeviceInControlStation ->
                DeleteError(failure.title, failure.message, failure.canRetry)

            is DeleteDeviceFailure.DeleteDeviceDOMMTError ->
                DeleteError(
                    errorTitle = failure.title,
                    errorMessage = failure.message,
                    errorCanRetry = failure.canRetry,
                    cause = failure.dommtFailure
                )

            DeleteDeviceFailure.DeviceNotFound ->
                AlreadyDeleted(failure.title, failure.message, failure.canRetry)
        }

        fun from(failure: DeleteControlStationFailure): DeleteFailure = when (failure) {
            DeleteControlStationFailure.DeleteControlStationNotSupported,
            DeleteControlStationFailure.DeleteDeviceNotSupported,
            DeleteControlStationFailure.Unknown,
            DeleteControlStationFailure.ActivatedDevicesInControlStation ->
                DeleteError(failure.title, failure.message, failure.canRetry)

            is DeleteControlStationFailure.DeleteControlStationDOMMTError ->
                DeleteError(
                    errorTitle = failure.title,
                    errorMessage = failure.message,
                    errorCanRetry = failure.canRetry,
                    cause = failure.dommtFailure
                )

            DeleteControlStationFailure.ControlStationNotFound ->
                AlreadyDeleted(failure.title, failure.message, failure.canRetry)
        }

        /**
         * Read failures go through the same mapping, so a device that is not found on read is
         * reported as AlreadyDeleted rather than as an error.
         */
        fun from(failure: ReadDeviceFailure): DeleteFailure = when (failure) {
            is ReadDeviceFailure.DeviceNotFound ->
                AlreadyDeleted(failure.title, failure.message, failure.canRetry)

            is ReadDeviceFailure.Unknown ->
                DeleteError(failure.title, failure.message, failure.canRetry)
        }

        fun from(failure: ReadControlStationFailure): DeleteFailure = when (failure) {
            is ReadControlStationFailure.ControlStationNotFound ->
                AlreadyDeleted(failure.title, failure.message, failure.canRetry)

            is ReadControlStationFailure.Unknown ->
                DeleteError(failure.title, failure.message, failure.canRetry)
        }
    }
}
