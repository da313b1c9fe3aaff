/*
 * Turns the outcomes of assign, reassign, unassign and undo-claim operations into alerts,
 * analytics events, log lines, discovery cleanup and assignment updates. Assignment failures are
 * sorted by exception type. Handled ones show an alert whose buttons call the supplied reassign or
 * undoClaim lambdas, so the user's choice drives the next step. Successes remove the device from
 * discovery, record the new assignment through the subclass hook and report whether the device was
 * BLE.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.data.AssignmentErrorCode
import com.dradalor.unifiedbackend.activation.assignment.DeviceAlreadyAssignedException
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope

abstract class ActivationUseCaseStrategyBase(
    private val activationScope: CoroutineScope,
    private val discoveryCoordinator: IDiscoveryCoordinator,
    private val alertPresenter: IOverlayPresenter,
    private val onDeviceActivationUpdate: (Boolean) -> Unit,
    private val analyticsReporter: IAnalyticsReporter
) : IActivationCoordinatorStrategy {

    /**
     * Subclass hook that records the assignment for a logical device, or clears it when the serial
     * number is null; every success path goes through it.
     */
    protected abstract fun updateAssignment(device: IDeviceReference, serialNumber: UInt?)

    // region private methods
    private fun createSerialNumberAlreadyActivatedAlert(
        reassign: () -> Unit,
        undoClaim: (serialNumber: String?) -> Unit
    ): BasicAlert {
        // Cancel undoes the claim with no message, while continue runs the reassignment.
        return BasicAlert.cancelContinue(
            title = L10n.alertTitleError(),
            message = L10n.alertMessageDeviceAlreadyAssigned(),
            presenter = alertPresenter,
            cancelAction = { undoClaim(null) },
            continueAction = reassign
        )
    }

    private fun parseExceptionAndShowAlert(
        ex: LeapExceptionResponse,
        reassign: () -> Unit,
        undoClaim: (serialNumber: String?) -> Unit
    ): BasicAlert {
        // Only the first error's code is read. An empty error list yields null, which falls to the
        // generic branch and shows the unknown label.
        val errorCode = ex.errors.firstOrNull()?.errorCode
        val error = errorCode?.let { AssignmentErrorCode.fromErrorCode(it) }
        // This when is a return value with no else, so it must cover every AssignmentErrorCode and
        // null; a new code needs a branch here for the code to compile.
        return when (error) {
            AssignmentErrorCode.SERIAL_NUMBER_ALREADY_ACTIVATED,
            AssignmentErrorCode.CANNOT_READDRESS_DEVICE -> {
                createSerialNumberAlreadyActivatedAlert(reassign, undoClaim)
            }

            AssignmentErrorCode.UNKNOWN,
            AssignmentErrorCode.NOT_IN_ADDRESSING_MODE,
            AssignmentErrorCode.ADDRESS_DEVICE_STATUS_FAILED,
            null -> {
                BasicAlert.ok(
                    title = L10n.alertTitleActivationFailureGeneric(),
                    message = L10n.alertMessageActivationFailureGeneric(
                        errorCode?.toString() ?: L10n.lblUnknown()
                    ),
                    presenter = alertPresenter,
                    action = { undoClaim(null) }

                )
            }

            AssignmentErrorCode.CCA_TRANSFERLESS_ACTIVATION_NOT_SUPPORTED ->
                BasicAlert.ok(
                    message = L10n.alertMessageCcaDeviceActivationNotSupported(),
                    presenter = alertPresenter,
                    action = { undoClaim(null) }

                )
        }
    }


    /**
     * Reports one analytics event whose Error_Type parameter carries the given text.
     */
    private fun tagErrorEvent(error: String) {
        val params = HashMap<String, String>()
        params["Error_Type"] = error
        analyticsReporter.tagEvent("Activation_error_occurred", params)
    }
    // endregion

    // region IActivationCoordinatorStrategy
    override fun assignOnErrorAction(
        exception: Throwable,
        deviceInfo: IPhysicalDeviceInfo,
        logicalDevice: IDeviceReference,
        undoClaim: (serialNumber: String?) -> Unit,
        reassign: () -> Unit
    ) {

        // Only the two handled exception types tag an error and show an alert. Any other exception
        // undoes the claim directly, passing its class name as the message, or Unknown when the
        // class has no simple name.
        if (exception is DeviceAlreadyAssignedException) {
            tagErrorEvent("Device_already_assigned")
            Logger.info("Showing notice for DeviceAlreadyAssignedException")
            createSerialNumberAlreadyActivatedAlert(reassign, undoClaim).show()
        } else if (exception is LeapExceptionResponse) {
            tagErrorEvent(exception::class.simpleName ?: "Unknown")
            Logger.info("Showing notice for LeapExceptionResponse")
            parseExceptionAndShowAlert(exception, reassign, undoClaim).show()
        } else {
            Logger.info("Unknown exception received")
            undoClaim(exception::class.simpleName ?: "Unknown")
        }
    }

    override fun assignOnSuccessAction(deviceInfo: IPhysicalDeviceInfo, logicalDevice: IDeviceReference) {
        // The discovery entry is dropped before the assignment update, so the activated device no
        // longer shows as discovered.
        discoveryCoordinator.removeDiscoveredDevice(deviceInfo.serialNumber)
        updateAssignment(logicalDevice, deviceInfo.serialNumber)
        // True only when the device info is a BleDeviceInfo.
        onDeviceActivationUpdate(deviceInfo is BleDeviceInfo)
    }

    override fun reassignOnSuccessAction(
        deviceInfo: IPhysicalDeviceInfo,
        oldLogicalDevice: IDeviceReference?,
        newLogicalDevice: IDeviceReference
    ) {
        // previous device info assignment should be set to null
        if (oldLogicalDevice != null) {
            // Clearing runs before the new assignment, so if the old and new references are the
            // same device, it ends up assigned rather than cleared.
            updateAssignment(oldLogicalDevice, null)
        }
        assignOnSuccessAction(deviceInfo, newLogicalDevice)
    }

    /**
     * Only tags and logs; the exception is not inspected and no alert is shown.
     */
    override fun unassignOnErrorAction(exception: Exception) {
        tagErrorEvent("Error_Unassigning")
        Logger.error("Error un-assigning discovered device")
    }

    override fun unassignOnSuccessAction(deviceInfo: IPhysicalDeviceInfo, logicalDevice: IDeviceReference) {
        updateAssignment(logicalDevice, null)
        onDeviceActivationUpdate(deviceInfo is BleDeviceInfo)
        analyticsReporter.tagEvent("Unassigned_a_desynced_device")
    }

    override fun undoClaimOnSuccessAction(errorMessage: String?) {
        // A null message does nothing; only a non-null one is tagged, logged and shown in a
        // contact-support alert.
        errorMessage?.let {
            tagErrorEvent(errorMessage)
            Logger.info("There was an error during claiming. Error: $it")
            BasicAlert.ok(
                title = L10n.alertTitleFailedToActivate(),
                message = L10n.alertMessageContactSupport(),
                presenter = alertPresenter,
                action = {}
            ).show()
        }
    }
    // endregion

}
