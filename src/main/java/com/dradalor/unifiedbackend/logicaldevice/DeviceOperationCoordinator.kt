/*
 * Deletes a logical device inside the given coroutine scope. It reads the device through the
 * delete repo. If the read shows the device addressed, it unaddresses it through the assignment
 * handler. It then runs a delete strategy that the factory builds from the read device. Progress
 * goes to the optional activity indicator, and each failure becomes an alert that either offers a
 * retry of the whole flow or only closes. Results reach the caller's callback, sometimes more than
 * once, and each reported result is also tagged as a "Delete_Device" analytics event.
 */
package com.dradalor.unifiedbackend.logicaldevice

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.unifiedbackend.activation.IActivityIndicator
import com.dradalor.unifiedbackend.activation.assignment.IAssignmentHandler
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IAlertPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.logicaldevice.deletedevice.DeleteDeviceResult
import com.dradalor.unifiedbackend.logicaldevice.deletedevice.DeleteFailure
import com.dradalor.unifiedbackend.logicaldevice.deletedevice.IDeleteDeviceRepo
import com.dradalor.unifiedbackend.logicaldevice.deletedevice.IDeleteDeviceStrategyFactory
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The activity indicator is nullable, so every progress call on it is skipped when none is
 * supplied.
 */
class DeviceOperationCoordinator(
    private val coroutineScope: CoroutineScope,
    private val deleteDeviceRepo: IDeleteDeviceRepo,
    private val assignmentHandler: IAssignmentHandler,
    private val deleteDeviceStrategyFactory: IDeleteDeviceStrategyFactory,
    private val analyticsReporter: IAnalyticsReporter,
    private val activityIndicator: IActivityIndicator?,
    private val alertPresenter: IAlertPresenter
) {

    private fun sendDeleteDeviceAnalytics(
        deletionResult: Either<out DeleteFailure, out DeleteDeviceResult>,
        deviceType: DeviceType?
    ) {

        // A fresh map is built for each event, and "Device_Type" is added only when the type is
        // known, so events for untyped devices lack that key.
        val latitudValuesMap: HashMap<String, String> = HashMap()
        deviceType?.let { nonNull ->
            latitudValuesMap["Device_Type"] = nonNull.toString()
        }

        when (deletionResult) {
            is Either.Right -> {
                // "Control_Station_Deleted" is added only for a non-null result: "true" for
                // ControlStationDeleted, and "false" for any other kind, such as DeviceDeactivated
                // or Canceled.
                val result = deletionResult.right
                latitudValuesMap["Result"] = "Device Deleted Successfully"
                result?.let { nonNull ->
                    latitudValuesMap["Control_Station_Deleted"] =
                        (nonNull is DeleteDeviceResult.ControlStationDeleted).toString()
                }
            }
            is Either.Left -> {
                val result: DeleteFailure = deletionResult.left
                // Joins title and message, so a title "A" with message "B" is recorded as "A. B".
                latitudValuesMap["Result"] = "${result.title}. ${result.message}"
            }
        }

        analyticsReporter.tagEvent("Delete_Device", latitudValuesMap)
    }

    /**
     * This method calls [assignmentHandler] to unassign a device
     *
     * @param logicalDevice The [LogicalDevice] to unaddress, prior to deletion
     * @return true or false depending on whether the process succeeded or failed
     */
    private suspend fun unaddress(logicalDevice: LogicalDevice): Boolean {
        // Bridges the callback-style unassign into a suspend call: the coroutine stays suspended
        // until the handler runs its success callback (true) or its failure callback (false). If
        // neither runs, it waits until the scope is cancelled.
        return suspendCancellableCoroutine { cont ->
            assignmentHandler.unassign(logicalDevice, false,
            {
                cont.resume(true)
            },
            {
                cont.resume(false)
            })
        }
    }

    private fun createErrorAlert(
        device: LogicalDevice,
        onResult: (DeleteDeviceResult) -> Unit,
        deleteFailure: DeleteFailure,
        deviceType: DeviceType?
    ) : BasicAlert {

        // The failure event is tagged when the alert is built, before the user chooses. A retry
        // that later succeeds therefore yields a failure event followed by a success event.
        sendDeleteDeviceAnalytics(Either.Left(deleteFailure), deviceType )

        // canRetry picks the alert shape: retry plus cancel, or a single acknowledgement.
        return if (deleteFailure.canRetry) {
            BasicAlert.createNoNeutral(
                title = deleteFailure.title,
                message = deleteFailure.message,
                destruct = AlertAction(L10n.btnTitleRetry(), AlertActionStyle.DESTRUCTIVE) {
                    // Retry restarts the whole flow from the read, so a device that became
                    // unaddressed or was deleted in the meantime takes the matching path. The
                    // handler passed in here is the caller's onResult, which delete wraps.
                    delete(device, onResult)
                },
                cancel = AlertAction(L10n.btnTitleCancel(), AlertActionStyle.CANCEL) {
                    // This alert was given the caller's raw onResult, not delete's analytics
                    // wrapper, so the Canceled event is tagged here explicitly, once.
                    sendDeleteDeviceAnalytics(Either.Right(DeleteDeviceResult.Canceled(device)), deviceType)
                    onResult(DeleteDeviceResult.Canceled(device))
                },
                presenter = alertPresenter,
                style = AlertStyle.ERROR
            )
        } else {
            // A failure that cannot be retried still ends the flow for the caller as Canceled once
            // the alert is acknowledged.
            BasicAlert.ok(
                presenter = alertPresenter,
                title = deleteFailure.title,
                message = deleteFailure.message
            ) {
                sendDeleteDeviceAnalytics(Either.Right(DeleteDeviceResult.Canceled(device)), deviceType)
                onResult(DeleteDeviceResult.Canceled(device))
            }
        }
    }

    /**
     * Returns at once. The work runs in coroutineScope, and onResult may fire twice:
     * DeviceDeactivated after unaddressing, then the final result.
     */
    fun delete(logicalDevice: LogicalDevice, onResult: (DeleteDeviceResult) -> Unit) {

        // Success results go through this wrapper so each is tagged before the caller sees it.
        // Error paths pass the raw onResult to createErrorAlert, which tags its own events, so
        // nothing is counted twice.
        val resultHandler: (DeleteDeviceResult) -> Unit = { result ->
            sendDeleteDeviceAnalytics(Either.Right(result), logicalDevice.metaData.deviceType)
            onResult(result)
        }



        coroutineScope.launch {

            // Every failure path goes through here, so the indicator is stopped before an alert
            // appears.
            val showErrorAlert: (BasicAlert) -> Unit = { alert ->
                // Mark the activity as completed before showing the alert
                activityIndicator?.indicateActivityCompleted()
                alertPresenter.showAlert(alert)
            }

            activityIndicator?.indicateOngoingActivity()
            Logger.info("Device deletion started for ${logicalDevice.href}")

            // 1. Read the device; if it has already been deleted, treat this as a successful deletion.
            when(val deviceRead = deleteDeviceRepo.read(logicalDevice.href)) {
                is Either.Right -> {
                    // 2. Check if Device is in already addressed state.
                    // If it is, unaddress before continuing to deletion of the device.
                    // The read Device is required to create the DeleteDevice strategy.
                    val device = deviceRead.right
                    Logger.info("Device(${logicalDevice.href}) read successfully")
                    // Only the Addressed state triggers unaddressing; any other state goes
                    // straight to deletion.
                    if (device.addressedState == AddressedState.Addressed) {
                        activityIndicator?.indicateOngoingActivity(L10n.lblDeactivatingTheDevice())
                        Logger.info("Device(${logicalDevice.href}) is already addressed. Unaddressing...")
                        // An unassign failure is reported as a generic DeleteError, since
                        // unaddress returns only a Boolean. The return keeps the delete strategy
                        // from running.
                        if (!unaddress(logicalDevice)) {
                            showErrorAlert(createErrorAlert(
                                device = logicalDevice,
                                onResult = onResult,
                                deleteFailure = DeleteFailure.DeleteError(),
                                deviceType = logicalDevice.metaData.deviceType
                            ))
                            return@launch
                        }

                        Logger.info("Device(${logicalDevice.href}) unaddressed successfully")
                        // This intermediate result reaches the caller and analytics while the flow
                        // continues to the delete step below.
                        resultHandler(DeleteDeviceResult.DeviceDeactivated(logicalDevice))
                    }

                    // The strategy is created from the device returned by the read, not from
                    // logicalDevice, so the stored device decides which deletion path runs.
                    activityIndicator?.indicateOngoingActivity(L10n.lblDeletingTheDevice())
                    // 3. Call to delete strategy
                    when (val deviceDeleteResult = deleteDeviceStrategyFactory.create(device).delete(logicalDevice)) {
                        is Either.Right -> {
                            val result = deviceDeleteResult.right
                            Logger.info("Device(${logicalDevice.href}) deleted successfully")
                            activityIndicator?.indicateActivityCompleted()
                            // The strategy's own result is passed on unchanged, for example
                            // ControlStationDeleted, which analytics records as "true".
                            resultHandler(result)
                        }
                        is Either.Left -> {
                            val error =  deviceDeleteResult.left
                            Logger.error("Device(${logicalDevice.href}) failed to delete because of ${error.message}")
                            val alert = createErrorAlert(
                                device = logicalDevice,
                                onResult = onResult,
                                deleteFailure = error,
                                deviceType = logicalDevice.metaData.deviceType
                            )
                            showErrorAlert(alert)
                        }
                    }
                }
                is Either.Left -> {
                    // The read error is mapped into a DeleteFailure. AlreadyDeleted counts as
                    // success, because the goal of the operation already holds.
                    val deleteFailure = DeleteFailure.from(deviceRead.left)
                    if (deleteFailure is DeleteFailure.AlreadyDeleted) {
                        // Not an error case: the device is no longer in the system.
                        Logger.warning("Device(${logicalDevice.href}) has already been removed from the system - treat this as a device Deleted case")
                        activityIndicator?.indicateActivityCompleted()
                        // The caller receives DeviceDeleted even though no delete call ran, and
                        // the return skips the alert path.
                        resultHandler(DeleteDeviceResult.DeviceDeleted(logicalDevice))
                        return@launch
                    }

                    // There could have been an error reading for reasons other than that
                    // it's already been deleted
                    Logger.error("There was a problem reading the Device(${logicalDevice.href}): $deleteFailure")
                    // Any other read failure ends with an alert. Retrying from it repeats the
                    // read, so a device removed in the meantime then takes the AlreadyDeleted
                    // path.
                    val alert = createErrorAlert(
                        device = logicalDevice,
                        onResult = onResult,
                        deleteFailure = deleteFailure,
                        deviceType = logicalDevice.metaData.deviceType
                    )
                    showErrorAlert(alert)
                }
            }
        }
    }
}
