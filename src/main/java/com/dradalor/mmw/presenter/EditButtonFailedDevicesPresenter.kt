/*
 * Shows the devices and zones whose configuration transfer failed and lets the user retry the
 * transfer. Starting the presenter launches a coroutine that reads device records for the failed
 * hrefs and loads zones from the zone-based preset assignments. Both lists, each with a header
 * string, go to the view. A retry sends configuration again to the hrefs currently shown, then
 * either finishes the view or, after a programming failure, rebuilds the list from the hrefs the
 * status manager still reports as failed. currentFailedDeviceHrefs holds the shown set and is
 * shared by retry, the list rebuild and the exit message.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.BulkDeviceReadCallable
import com.dradalor.mmw.business.callables.RetransferDeviceConfigurationRequestCallable
import com.dradalor.mmw.business.manager.OperationStatusManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.EditButtonFailedDevicesContract
import com.dradalor.model.ZoneAssignmentBase
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.programming.ProgrammingException
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.taskframework.callSuspending
import java.io.InvalidObjectException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditButtonFailedDevicesPresenter @JvmOverloads constructor(
        internal val context: Context,
        internal val failedDeviceHrefs: Set<String>,
        private val failedPresetAssignments: Set<IPresetAssignment>,
        internal val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : EditButtonFailedDevicesContract.Presenter(dispatcher.main) {

    /**
     * Starts as the constructor set and is replaced on each list rebuild, so a later retry sends
     * only the hrefs that failed the previous time.
     */
    private var currentFailedDeviceHrefs: Set<String> = failedDeviceHrefs

    override val exitWithoutRetryConfirmation: String get() {
        // This uses the hrefs currently shown, so the count follows the list after a partial retry.
        return context.getString(R.string.alert_message_device_transfer_exit_confirmation, currentFailedDeviceHrefs.size)
    }

    override fun getHeaderTitle(): String {
        return context.getString(R.string.lbl_saving_error)
    }

    internal suspend fun retry() {
        val manager = OperationStatusManager(context)
        // Captured before the transfer so the callable gets the set that was shown when this retry
        // began.
        val hrefsToRetry = currentFailedDeviceHrefs
        try {
            withContext(DefaultDispatcherProvider.IO) {
                manager.startProgrammingUpdate {
                    RetransferDeviceConfigurationRequestCallable(context, hrefsToRetry).callSuspending(dispatcher.IO)
                }
            }
            // Reached only when the transfer returns without throwing.
            view?.finish()
        } catch (e: LeapExceptionModel) {
            // Leap and invalid-object failures are only logged, so the shown list stays as it was
            // and the progress bar is still hidden by retryFailedDevices.
            LutLog.e(LOGGER_TAG, "Retry failed", e)
        } catch (e: ProgrammingException) {
            LutLog.e(LOGGER_TAG, "Retry failed", e)
            // Read from the same manager instance that ran the programming update.
            val newFailed = manager.failedTransferDeviceHrefs
            updateUiWithNewList(newFailed, emptySet()) // Only the devices are shown again, no zones
        } catch (e: InvalidObjectException) {
            LutLog.e(LOGGER_TAG, "Retry failed", e)
        }
    }

    override fun retryFailedDevices() {
        view?.showProgressBar(R.string.progress_message_updating_device)
        presenterScope.launch {
            retry()
            // Runs after retry returns from any of its branches; an exception type that retry does
            // not catch skips this line.
            view?.hideProgressBar()
        }
    }

    internal suspend fun updateUiWithNewList(hrefs: Set<String>, presetAssignments: Set<IPresetAssignment>) {
        currentFailedDeviceHrefs = hrefs
        val failedDevices = try {
            // A null result or any read failure gives an empty list, which removes the device
            // section while setupUI still receives hrefs.size.
            BulkDeviceReadCallable(context, hrefs.toList()).callSuspending(dispatcher.IO) ?: emptyList()
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Got exception when trying to read devices", e)
            emptyList()
        }

        // The header string comes first and the devices follow, so two devices give a three-item
        // list; no devices give no section and no header.
        val devicePart = failedDevices.takeIf { it.isNotEmpty() }?.run {
            mutableListOf<Any>(context.getString(R.string.header_select_device_for_pico))
                    .apply { this.addAll(failedDevices) }
        } ?: emptyList<Any>()

        val zonePart = if (presetAssignments.isEmpty()) {
            emptyList()
        } else {
            // Assignments that are not zone-based are dropped, and toSet merges assignments
            // pointing at the same zone; if none are zone-based, the section holds only its
            // header.
            presetAssignments.filter { it is ZoneAssignmentBase }
                    .map { Zone.load((it as ZoneAssignmentBase).zoneHref) }
                    .toSet()
                    .run {
                        mutableListOf<Any>(context.getString(R.string.lbl_zones))
                                .apply { this.addAll(this@run) }
                    }
        }

        view?.setupUI(hrefs.size, devicePart, zonePart)
    }

    override fun start(view: EditButtonFailedDevicesContract.View) {
        super.start(view)
        // Only logs; such assignments are later skipped by the filter in updateUiWithNewList.
        if (failedPresetAssignments.any { it !is ZoneAssignmentBase }) {
            LutLog.e(LOGGER_TAG, "Got a preset assignment that doesn't extend ZoneAssignmentBase")
        }
        presenterScope.launch {
            updateUiWithNewList(failedDeviceHrefs, failedPresetAssignments)
        }
    }
}
