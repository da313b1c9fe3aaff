/*
 * Deletes a device in two stages, with the user's confirmation first. The public delete only shows
 * a confirmation alert, and its destructive action starts the internal delete in a coroutine on
 * the injected scope. When the device is addressed, that coroutine first unassigns it through the
 * assignment handler, whose callbacks are turned into a suspend call. Only after that succeeds
 * does it delete through the model. The optional activity indicator shows progress throughout, and
 * outcomes are reported as "Delete_Device" analytics events. A failure becomes an error alert that
 * offers either a retry or a plain OK.
 */
package com.dradalor.unifiedbackend.daugo.coordinator

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.activation.IActivityIndicator
import com.dradalor.unifiedbackend.activation.assignment.IAssignmentHandler
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteDeviceResult
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteFailure
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.L10n

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class DeviceOperationCoordinator(
    private val coroutineScope: CoroutineScope,
    private val assignmentHandler: IAssignmentHandler,
    private val analyticsReporter: IAnalyticsReporter,
    private val activityIndicator: IActivityIndicator?,
    private val alertPresenter: IOverlayPresenter,
    private val daugoModel: IDaugoModel
) : IDeviceOperationCoordinator {

    /**
     * Builds the event map. Device_Type is added only for a non-null type. On Left, Result joins
     * the failure title and message with ". ", so title "A" and message "B" give "A. B". On Right,
     * Result is the fixed success text.
     */
    private fun sendDeleteDeviceAnalytics(deletionResult: Either<DeleteFailure, DeleteDeviceResult>, deviceType: DeviceType?) {
        val data: HashMap<String, String> = hashMapOf()
        deviceType?.let {
            data["Device_Type"] = it.toString()
        }
        when (deletionResult) {
            is Either.Left -> {
                data["Result"] = deletionResult.left.title + ". " + deletionResult.left.message
            }
            is Either.Right -> {
                data["Result"] = "Device Deleted Successfully"
                // Control_Station_Deleted is added only when the right value is non-null. It is
                // "true" only for ControlStationDeleted, so DeviceDeactivated and Canceled results
                // report "false".
                deletionResult.right?.let {
                    val isControlStationDeleted = it is DeleteDeviceResult.ControlStationDeleted
                    data["Control_Station_Deleted"] = isControlStationDeleted.toString()
                }
            }
        }

        analyticsReporter.tagEvent("Delete_Device", data)
    }

    /**
     * Returns false without calling the assignment handler when no link info can be resolved from
     * the device's associated link href.
     */
    private suspend fun unaddress(logicalDevice: DaugoDevice): Boolean {
        val linkInfo = daugoModel.getLinkInfo(logicalDevice.associatedLink.href)
        if (linkInfo == null) {
            Logger.error("DaugoDirector attempted to enter deactivation but can't get link info")
            return false
        }

        // Suspends until the success callback resumes with true or the failure callback resumes
        // with false. If the coroutine is cancelled while waiting, it ends by cancellation instead
        // of returning a value.
        return suspendCancellableCoroutine { cont ->
            assignmentHandler.unassign(
                linkInfo, logicalDevice.href, false,
                { /* success */ cont.resume(true) },
                { /* failure */ cont.resume(false) }
            )
        }
    }

    /**
     * Shows the confirmation alert built from the device's name and product name. Nothing is
     * deleted unless the destructive action is chosen, and Cancel does nothing.
     */
    override fun delete(device: DaugoDevice, name: String, area: AreaData) {
        val message = L10n.lblDeleteConfirmationSubtextThird(name, device.productName)

        val title = L10n.lblDeleteConfirmationTitle(name)

        BasicAlert.createNoNeutral(
            title = title,
            message = message,
            positiveAction = AlertAction(
                title = L10n.btnTitleDelete(),
                style = AlertActionStyle.DESTRUCTIVE,
                action = { delete(device, area) }),
            negativeAction = AlertAction(
                title = L10n.btnTitleCancel(),
                style = AlertActionStyle.CANCEL,
                action = {}),
            presenter = alertPresenter
        ).show()
    }

    /**
     * Order matters here. For an addressed device, unaddressing must succeed before deleteDevice
     * runs. If it fails, the error alert is shown and the coroutine returns early, skipping
     * deletion and the final completion call.
     */
    internal fun delete(logicalDevice: DaugoDevice, area: AreaData) {
        coroutineScope.launch {
            activityIndicator?.indicateOngoingActivity()
            // Reports the result to analytics and does nothing else.
            val onResult: (DeleteDeviceResult) -> Unit = { result ->
                sendDeleteDeviceAnalytics(Either.Right(result), logicalDevice.metadata.deviceType)
            }
            // Stops the activity indicator before presenting the alert.
            val showErrorAlert: (BasicAlert) -> Unit = { basicAlert ->
                activityIndicator?.indicateActivityCompleted()
                alertPresenter.showAlert(basicAlert)
            }
            Logger.info("Device deletion started for ${logicalDevice.href}")
            // Only Addressed triggers unaddressing; every other state goes straight to deletion.
            when (logicalDevice.addressedState.value) {
                AddressedState.Addressed -> {
                    activityIndicator?.indicateOngoingActivity(L10n.lblDeactivatingTheDevice())

                    Logger.info("Device(${logicalDevice.href}) is already addressed. Unaddressing...")

                    val result = unaddress(logicalDevice)

                    if (!result) {
                        showErrorAlert(
                            createErrorAlert(
                                logicalDevice,
                                area,
                                onResult,
                                DeleteFailure.DeleteError(),
                                logicalDevice.metadata.deviceType
                            )
                        )
                        return@launch
                    }

                    Logger.info("Device(${logicalDevice.href}) unaddressed successfully")

                    // Once the remote unassign succeeds, the local device is updated and a
                    // DeviceDeactivated result is reported. A successful delete of an addressed
                    // device therefore sends two analytics events.
                    logicalDevice.unassign()
                    onResult(DeleteDeviceResult.DeviceDeactivated(logicalDevice))
                }
                else -> { /* pass through */ }
            }
            // Relabels the same indicator for the deletion stage.
            activityIndicator?.indicateOngoingActivity(L10n.lblDeletingTheDevice())

            val result = daugoModel.deleteDevice(logicalDevice, area)
            when (result) {
                is Either.Right -> {
                    Logger.info("Device(${logicalDevice.href}) deleted successfully" )
                    onResult(result.right)
                }
                is Either.Left -> {
                    Logger.error("Device(${logicalDevice.href}) failed to delete because of ${result.left.message}")
                    val alert = createErrorAlert(
                        logicalDevice,
                        area,
                        onResult,
                        result.left,
                        logicalDevice.metadata.deviceType)

                    // After the alert is shown, control falls through to the completion call
                    // below.
                    showErrorAlert(alert)
                }
            }

            // Reached after both a successful deletion and a failed one, but not after a failed
            // unaddress.
            activityIndicator?.indicateActivityCompleted()
        }
    }

    /**
     * Reports the failure to analytics when the alert is built, before the user responds to it.
     */
    private fun createErrorAlert(
        device: DaugoDevice,
        area: AreaData,
        onResult: (DeleteDeviceResult) -> Unit,
        failure: DeleteFailure,
        type: DeviceType?
    ): BasicAlert {
        sendDeleteDeviceAnalytics(Either.Left(failure), type)

        // A retryable failure gets a Retry action that reruns the whole internal delete, including
        // unaddressing if the device is still addressed. Its Cancel reports a Canceled result.
        return if (failure.canRetry) {
            BasicAlert.createNoNeutral(
                title = failure.title,
                message = failure.message,
                positiveAction = AlertAction(
                    title = L10n.btnTitleRetry(),
                    style = AlertActionStyle.DESTRUCTIVE,
                    action = { delete(device, area) }),
                negativeAction = AlertAction(
                    title = L10n.btnTitleCancel(),
                    style = AlertActionStyle.CANCEL,
                    action = { onResult(DeleteDeviceResult.Canceled(device)) }),
                presenter = alertPresenter,
                alertStyle = AlertStyle.ERROR
            )
        } else {
            // A non-retryable failure gets a single OK action, which also reports a Canceled
            // result.
            BasicAlert.ok(
                message = failure.message,
                title = failure.title,
                presenter = alertPresenter,
                action = { onResult(DeleteDeviceResult.Canceled(device)) }
            )
        }
    }
}
