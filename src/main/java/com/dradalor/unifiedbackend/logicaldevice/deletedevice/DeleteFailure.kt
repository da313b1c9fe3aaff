package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.unifiedbackend.adddevice.data.repository.ReadDeviceFailure
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ReadControlStationFailure
import com.dradalor.unifiedbackend.utility.L10n

/**
 * A sealed class representing the possible reasons for a delete operation failing.
 * This class is intended to be used within strategies.
 *
 * @property title The title of the failure.
 * @property message The message describing the failure.
 * @property canRetry Indicates whether the operation can be retried.
 *
 * Subclasses:
 * - [AlreadyDeleted]: The device or entity cannot be deleted because it has already been deleted.
 *   Contains the title, message, and retry flag from the originating failure.
 * - [DeleteError]: An unknown error has occurred during deletion.
 *   Contains the title, message, and retry flag from the originating failure.
 *
 * Companion Object Factory Methods:
 * - [from]: Factory methods to create [DeleteFailure] instances from various private common models' specific failure types.
 */
sealed class DeleteFailure(
    val title: String,
    val message: String,
    val canRetry: Boolean,
) {
    /**
     * An object representing the case where the device or entity has already been deleted.
     */
    data class AlreadyDeleted(val errorTitle: String, val errorMessage: String, val errorCanRetry: Boolean) : DeleteFailure(errorTitle, errorMessage, errorCanRetry)

    /**
     * An object representing an unknown error that occurred during the deletion process.
     */
    data class DeleteError(
        val errorTitle: String = L10n.lblFailedToDeleteDeviceTitle(),
        val errorMessage: String = L10n.msgPleaseTryAgain(),
        val errorCanRetry: Boolean = true
    ) : DeleteFailure(errorTitle, errorMessage, errorCanRetry)

    /**
     * Each from() sorts a failure into AlreadyDeleted or DeleteError. The title, message and retry
     * flag are copied from the source failure, so DeleteError's defaults never apply here.
     */
    companion object {
        fun from(failure: ReadDeviceFailure): DeleteFailure {
            // The when has no else branch, so adding a subtype to the source failure type stops
            // compilation until it is mapped here.
            return when (failure) {
                is ReadDeviceFailure.DeviceNotFound -> AlreadyDeleted(failure.title, failure.message, failure.canRetry)
                is ReadDeviceFailure.Unknown -> DeleteError(failure.title, failure.message, failure.canRetry)
            }
        }

        /**
         * A missing control station maps to AlreadyDeleted, matching the device case, so callers
         * can treat both "not found" results alike.
         */
        fun from(failure: ReadControlStationFailure): DeleteFailure {
            return when (failure) {
                is ReadControlStationFailure.ControlStationNotFound -> AlreadyDeleted(failure.title, failure.message, failure.canRetry)
                is ReadControlStationFailure.Unknown -> DeleteError(failure.title, failure.message, failure.canRetry)
            }
        }

        fun from(failure: DeleteDeviceFailure): DeleteFailure {
            return when (failure) {
                // Only the not-found case counts as already deleted. Activated devices,
                // unsupported deletes and bad requests all become DeleteError.
                DeleteDeviceFailure.DeviceNotFound -> AlreadyDeleted(failure.title, failure.message, failure.canRetry)
                // These cases are matched by equality, while the DOMMT error is matched with `is`
                // because it is a type rather than a single value.
                DeleteDeviceFailure.DeviceIsActivated,
                DeleteDeviceFailure.DeleteNotSupported,
                DeleteDeviceFailure.BadDeleteRequest,
                DeleteDeviceFailure.LastDeviceInControlStation,
                DeleteDeviceFailure.Unknown,
                is DeleteDeviceFailure.DeleteDeviceDOMMTError -> DeleteError(failure.title, failure.message, failure.canRetry)
            }
        }

        fun from(failure: DeleteControlStationFailure): DeleteFailure {
            return when (failure) {
                // Only the not-found case maps to AlreadyDeleted. Every other control station
                // failure becomes DeleteError.
                DeleteControlStationFailure.ControlStationNotFound -> AlreadyDeleted(failure.title, failure.message, failure.canRetry)
                DeleteControlStationFailure.ActivatedDevicesInControlStation,
                DeleteControlStationFailure.DeleteControlStationNotSupported,
                DeleteControlStationFailure.DeleteDeviceNotSupported,
                DeleteControlStationFailure.Unknown,
                is DeleteControlStationFailure.DeleteControlStationDOMMTError -> DeleteError(failure.title, failure.message, failure.canRetry)
            }
        }
    }
}
