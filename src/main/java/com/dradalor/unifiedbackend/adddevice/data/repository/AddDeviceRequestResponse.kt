/*
 * Models the result of add-device and get-device requests as a closed set of variants, each with a
 * localized title and message for display and a success flag. Success variants carry the created
 * or fetched models and leave title and message null, while failure variants fill both from L10n.
 * ControlStationCreationFailed turns a LeapExceptionResponse into text, first by status code and
 * then by the DOMMTFailure taken from the exception, keeping generic text otherwise. Callers
 * branch on isSuccess or isFailure and read device models through DeviceAddSuccess.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.enums.getDOMMTFailure
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

sealed class AddDeviceRequestResponse {

    /**
     * Null on every success variant and non-null on every failure variant, so it can serve as the
     * text to show for a failure.
     */
    abstract val message : String?

    abstract val title : String?

    abstract fun isSuccess(): Boolean

    /**
     * Title and message are typed Nothing?, so they can only ever be null.
     */
    data class ControlStationCreateRequestSuccess(val controlStationModel: ControlStationModel) : AddDeviceRequestResponse() {

        override val message: Nothing? = null

        override val title: Nothing? = null

        private val isSuccess = true

        override fun isSuccess(): Boolean = isSuccess
    }


    /**
     * The private primary constructor sets generic failure text; outside code gets instances from
     * the companion factory or from the public DOMMTFailure constructor.
     */
    class ControlStationCreationFailed private constructor(
        override var title: String = L10n.lblFailedAddDevice(),
        override var message: String = L10n.messageArdGenericError()
    ) : AddDeviceRequestResponse() {

        companion object {
            fun getControlStationCreateError(leapException: LeapExceptionResponse?): ControlStationCreationFailed {
                // A null exception gives a null status code and takes the else branch, where the
                // safe call passes null and the generic text stays. For example, MethodNotAllowed
                // gives the not-supported title with the single-processor message.
                return when (leapException?.statusCode) {
                    LeapExceptionStatusCode.BadRequest -> {
                        ControlStationCreationFailed(
                            title = L10n.lblFailedAddDevice(),
                            message = L10n.messageAddDeviceBadRequest()
                        )
                    }

                    LeapExceptionStatusCode.MethodNotAllowed -> {
                        ControlStationCreationFailed(
                            title = L10n.lblActionNotSupported(),
                            message = L10n.messageAddOnSingleProcOnly(),
                        )
                    }

                    else -> {
                        // Any status other than BadRequest or MethodNotAllowed is resolved from
                        // the DOMMTFailure carried by the exception.
                        ControlStationCreationFailed(leapException?.getDOMMTFailure())
                    }
                }
            }
        }

        /**
         * Set to false here and not changed anywhere in this class.
         */
        private var isSuccess = false

        /**
         * The primary constructor runs first and sets the generic title and message. Each
         * recognized DOMMTFailure logs an error and overwrites both, while null or an unlisted
         * value keeps the generic text.
         */
        constructor(dommtFailure: DOMMTFailure?) : this() {
            when (dommtFailure) {
                DOMMTFailure.TweakPartiallyApplied -> {
                    Logger.error("Encountered a Partial Tweak Applied Error From the DOM when creating a controlstation")
                    title = L10n.lblFailedAddDevice()
                    message = L10n.messageArdPartialTweakError()
                }
                DOMMTFailure.FirmwareMismatch -> {
                    Logger.error("Encountered a Firmware Mismatch between Processors Error From the DOM when creating a controlstation")
                    title = L10n.lblFailedAddDevice()
                    message = L10n.messageDommtFirmwareMismatch(L10n.messageProcOutOfDate())
                }
                DOMMTFailure.CommunicationError -> {
                    Logger.error("Encountered a communication Error From the DOM when creating a controlstation - some proc might be offline")
                    title = L10n.lblFailedAddDevice()
                    message = L10n.messageArdCommunicationError()
                }
                DOMMTFailure.ServiceUnavailable -> {
                    Logger.error("Encountered a Service Unavailable Error From the DOM when creating a controlstation - The proc is busy with another tweak")
                    title = L10n.lblFailedAddDevice()
                    message = L10n.messageArdServiceUnavailableError()
                }
                else -> {}
            }
        }

        override fun isSuccess(): Boolean = isSuccess
    }

    // data models of both the control station and the device
    data class CreateControlStationWithSingleDeviceSuccess(
        override val controlStationDataModel: ControlStationModel?,
        override val deviceDataModel: DeviceModel?
    ) : AddDeviceRequestResponse(), DeviceAddSuccess {

        override val message: Nothing? = null

        override val title: Nothing? = null

        private val isSuccess = true

        override  fun isSuccess(): Boolean {
            return isSuccess
        }
    }

    // data model of the device only, no control station
    data class ZoneDeviceCreateRequestSuccess(
        override val deviceDataModel: DeviceModel
    ) : AddDeviceRequestResponse(), DeviceAddSuccess {
        /**
         * Typed Nothing?, so code reading through DeviceAddSuccess always gets null here.
         */
        override val controlStationDataModel: Nothing? = null

        override val message: Nothing? = null

        override val title: Nothing? = null

        private val isSuccess = true

        override  fun isSuccess(): Boolean {
            return isSuccess
        }
    }
    /**
     * The result of fetching a device, not adding one, and it does not implement DeviceAddSuccess.
     */
    data class GetDeviceRequestSuccess(val deviceDataModel: DeviceModel) : AddDeviceRequestResponse() {

        override val message: Nothing? = null

        override val title: Nothing? = null

        private val isSuccess = true

        override fun isSuccess(): Boolean = isSuccess
    }

    // common view of successes that carry device data models
    interface DeviceAddSuccess {
        val controlStationDataModel: ControlStationModel?
        val deviceDataModel: DeviceModel?
    }

    /**
     * As a data object, its title and message are computed once when the object is first used and
     * then reused.
     */
    data object InvalidDeviceInformation : AddDeviceRequestResponse() {

        override val title: String = L10n.lblFailedAddDevice()
        override val message: String = L10n.messageDeviceAddedCorrupted(L10n.btnTechSupportLinkGeneric())

        private val isSuccess: Boolean = false

        override fun isSuccess(): Boolean = isSuccess
    }

    data object GenericFailure : AddDeviceRequestResponse() {

        override val title: String = L10n.lblFailedAddDevice()
        override val message: String = L10n.messageArdGenericError()

        private val isSuccess: Boolean = false

        override fun isSuccess(): Boolean = isSuccess
    }
}

/**
 * Negates isSuccess, so among these types it is true only for ControlStationCreationFailed,
 * InvalidDeviceInformation and GenericFailure.
 */
fun AddDeviceRequestResponse.isFailure() = !this.isSuccess()
