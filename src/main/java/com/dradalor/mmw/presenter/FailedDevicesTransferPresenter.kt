/*
 * Loads and shows the devices, and optionally zones, whose configuration transfer failed, and
 * retries those transfers. Loading starts in fetchFailedDevices, which gathers failed hrefs from
 * DeviceStatusManager and reads the devices into finalDeviceProcList. fetchAndSaveDataAndUpdateUI
 * then fetches uncached area, control station and zone data at the same time, and
 * updateUIAfterDataFetch builds a sectioned list for the view. A second path,
 * fetchLatestFailedDevicesAndUpdateUI, builds the list from the hrefs and preset assignments
 * passed to the constructor. A retry registers on the EventBus so onReceivedOperationStatus can
 * turn status events into progress text through failedDeviceRetryStatus, then runs the retransfer
 * through OperationStatusManager.
 */
package com.dradalor.mmw.presenter

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.OperationStatusEnum
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.BulkAreaSummaryReadCallable
import com.dradalor.mmw.business.callables.BulkDeviceReadCallable
import com.dradalor.mmw.business.callables.RetransferDeviceConfigurationRequestCallable
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.manager.OperationStatusManager
import com.dradalor.mmw.business.model.FailedDeviceData
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.isFinished
import com.dradalor.mmw.helper.DeviceHelper
import com.dradalor.mmw.helper.FailedDevicesHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.FailedDevicesTransferContract
import com.dradalor.mmw.repositories.FailedDeviceTransferRepo
import com.dradalor.model.ZoneAssignmentBase
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.programming.ProgrammingException
import com.dradalor.taskframework.callSuspending
import com.dradalor.unifiedbackend.utility.L10n
import java.io.InvalidObjectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FailedDevicesTransferPresenter @JvmOverloads constructor(
    private val context: Context,
    private var failedDeviceHrefs: Set<String> = setOf(),
    private val failedPresetAssignments: Set<IPresetAssignment> = setOf(),
    private val failedDeviceTransferRepo: FailedDeviceTransferRepo = FailedDeviceTransferRepo(
        LeapResourceDataSource(context)
    ),
    private var errorMessageResId: Int? = null,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : FailedDevicesTransferContract.Presenter(Dispatchers.Main) {

    companion object {
        /**
         * Batch limits handed to the repository fetches: 20 for area summaries, with the 60 below
         * shared by control stations and zones.
         */
        private const val BATCH_REQUEST_LIMIT_AREA = 20
        private const val BATCH_REQUEST_LIMIT_CONTROLSTATION_ZONE = 60
    }

    // The dispatcher of the given scope, used for the blocking bulk reads
    @OptIn(ExperimentalStdlibApi::class)
    private val dispatcher: CoroutineDispatcher = coroutineScope.coroutineContext[CoroutineDispatcher]!!

    /**
     * Devices read by fetchFailedDevices. A successful read replaces the whole set, and it is
     * cleared when no failed hrefs exist. As a HashSet, entries that are equal under
     * FailedDeviceData's equals are kept once.
     */
    @VisibleForTesting
    val finalDeviceProcList = HashSet<FailedDeviceData>()

    /**
     * Status per href during a retry. retry seeds every target with NotStarted, and
     * onReceivedOperationStatus overwrites entries or adds any href an event names. Its size is
     * the total shown in progress messages.
     */
    @VisibleForTesting
    internal val failedDeviceRetryStatus = mutableMapOf<String, OperationStatusEnum>()

    /**
     * Reads the given devices in one bulk call, and a null result becomes an empty list.
     * Exceptions from either bulk read are logged and rethrown, so callers choose what happens:
     * fetchFailedDevices aborts and hides the progress bar, while updateUiWithNewList falls back
     * to an empty list.
     */
    private suspend fun fetchFailedDevicesData(hrefs: List<String>): List<Device> {
        val deviceList: List<Device> = try {
            LutLog.i(LOGGER_TAG, "Fetching failed devices")
            BulkDeviceReadCallable(context, hrefs).callSuspending(dispatcher) as List<Device>?
                ?: emptyList()
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Got exception when trying to read devices or Areas", e)
            throw e
        }

        try {
            // Devices whose area name is missing need their areas read separately
            val uncachedAreaList =
                deviceList.filter { it.area?.name == null }.mapNotNull { it.areaHref }
                    .toSet().toList()

            // if empty, this means there isn't any areaHref with null name
            if (uncachedAreaList.isNotEmpty()) {
                // Only distinct hrefs are requested. For example, devices with null area names in
                // areas A, A and B give [A, B], and mapNotNull leaves out a device with no
                // areaHref. A null result from this read skips the per-device loop.
                val currentAreaList =
                    BulkAreaSummaryReadCallable(
                        context,
                        uncachedAreaList
                    ).callSuspending(dispatcher) as List<Area>?
                if (currentAreaList != null) {
                    for (device in deviceList) {
                        val area = currentAreaList.firstOrNull { it.href == device.areaHref }
                        if (area != null) {
                            device.areaHref = area.href
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Got exception when trying to read devices or Areas", e)
            throw e
        }

        return deviceList
    }

    /**
     * Second stage of loading, called on main once finalDeviceProcList is filled. It asks
     * FailedDevicesHelper which area, control station and zone hrefs in that set are uncached, and
     * starts one async repository fetch per non-empty group so they run concurrently. It waits for
     * all of them before building the list. Failures are only logged through mapLeft, so the list
     * is still built from whatever data is present.
     */
    override fun fetchAndSaveDataAndUpdateUI() {
        try {
            // Reset before each load, so updateUIAfterDataFetch passes a null error to setupUI.
            errorMessageResId = null

            coroutineScope.launch {
                val areaHrefs =
                    FailedDevicesHelper.getUncachedAreasHrefs(finalDeviceProcList).toMutableList()
                val csHrefs =
                    FailedDevicesHelper.getUncachedControlStationHrefs(finalDeviceProcList).toMutableList()
                val zoneHrefs =
                    FailedDevicesHelper.getUncachedZoneHrefs(finalDeviceProcList).toMutableList()

                val deferredAreas = if (areaHrefs.isNotEmpty()) {
                    async { failedDeviceTransferRepo.getAllAreaSummary(areaHrefs, BATCH_REQUEST_LIMIT_AREA) }
                } else null

                val deferredControlStations = if (csHrefs.isNotEmpty()) {
                    async {
                        failedDeviceTransferRepo.getAllControlStations(
                            csHrefs,
                            BATCH_REQUEST_LIMIT_CONTROLSTATION_ZONE
                        )
                    }
                } else null

                val deferredZones = if (zoneHrefs.isNotEmpty()) {
                    async {
                        failedDeviceTransferRepo.getAllZones(
                            zoneHrefs,
                            BATCH_REQUEST_LIMIT_CONTROLSTATION_ZONE
                        )
                    }
                } else null

                // Awaiting one after another is fine because all three were already started. A
                // group that was empty has a null Deferred and is skipped.
                deferredAreas?.await()?.mapLeft {
                    LutLog.e(this@FailedDevicesTransferPresenter.LOGGER_TAG, "Failed to fetch areas: $it")
                }

                deferredControlStations?.await()?.mapLeft {
                    LutLog.e(this@FailedDevicesTransferPresenter.LOGGER_TAG, "Failed to fetch control stations: $it")
                }

                deferredZones?.await()?.mapLeft {
                    LutLog.e(this@FailedDevicesTransferPresenter.LOGGER_TAG, "Failed to fetch zones: $it")
                }

                // Runs on main only after every await has finished, because updateUIAfterDataFetch
                // touches the view.
                withContext(Dispatchers.Main) {
                    updateUIAfterDataFetch()
                }
            }
        } catch (e: IllegalArgumentException) {
            view?.hideProgressBar()
            LutLog.d(LOGGER_TAG, e.message.toString())
        }
    }

    /**
     * Entry point for loading. Unless sync reports SyncComplete, it closes the view and does
     * nothing else. Otherwise it collects hrefs from failed processors and failed transfers into a
     * list, so an href found in both appears twice. It then reads the devices into
     * finalDeviceProcList and hands off to fetchAndSaveDataAndUpdateUI on main. With no hrefs the
     * set is cleared and the hand-off still happens, so the later list-building sees an empty set.
     */
    override fun fetchFailedDevices() {

        if (!DefaultSyncActivityHelper.getInstance()
                .hasSyncCompletedOrFailed(SyncStateEnum.SyncComplete)
        ) {
            LutLog.i(LOGGER_TAG, "Sync not completed. Redirecting to home-screen.")
            view?.close()
            return
        }

        LutLog.i(LOGGER_TAG, "started fetching transfer-failed-devices.")
        view?.showProgressBar(R.string.progress_message_loading)

        coroutineScope.launch {
            // fetch device hrefs
            val deviceHrefsList: MutableList<String> = mutableListOf()

            // fetch failed process hrefs
            DeviceStatusManager.getInstance().failedProcsHrefEvent.value?.let {
                deviceHrefsList.addAll(it)
            }

            // fetch failed transfer device hrefs
            DeviceStatusManager.getInstance().failedTransferDeviceHrefs?.let {
                deviceHrefsList.addAll(it)
            }

            if (deviceHrefsList.isEmpty()) {
                finalDeviceProcList.clear()
            } else {
                try {
                    val failedDevices = this@FailedDevicesTransferPresenter.fetchFailedDevicesData(
                        deviceHrefsList.toList()
                    ).map { FailedDevicesHelper.mapToFailedDeviceData(it) }
                    with(finalDeviceProcList) {
                        this.clear()
                        this.addAll(failedDevices)
                    }
                } catch (e: Exception) {
                    LutLog.e(LOGGER_TAG, "Failed to fetch failed-transfer devices", e)
                    // On a read failure the hand-off is skipped. The progress bar is hidden from a
                    // new main-thread coroutine, and return@launch ends this one.
                    coroutineScope.launch(Dispatchers.Main) { view?.hideProgressBar() }
                    return@launch
                }
            }

            // fetchAndSaveDataAndUpdateUI launches its own coroutine, so this only switches to
            // main to start it.
            withContext(Dispatchers.Main) { fetchAndSaveDataAndUpdateUI() }
        }
    }

    private suspend fun showProgressMessage(message: String) {
        withContext(Dispatchers.Main) { view?.showProgressBar(message) }
    }

    /**
     * Counts hrefs whose status is InProgress or finished according to isFinished. For example,
     * the statuses NotStarted, InProgress and NotStarted give 1.
     */
    private fun transferAttemptedCount(): Int {
        var count = 0
        if (failedDeviceRetryStatus.isNotEmpty()) {
            failedDeviceRetryStatus.entries.forEach {
                if (it.value == OperationStatusEnum.InProgress || it.value.isFinished()) {
                    ++count
                }
            }
        }
        return count
    }

    /**
     * Formatted with the size of failedDeviceHrefs at the time of reading, which retry or
     * updateUiWithNewList may have replaced.
     */
    @get:SuppressLint("StringFormatInvalid")
    override val exitWithoutRetryConfirmation: String get() =
        context.getString(
            R.string.alert_message_device_transfer_exit_confirmation,
            failedDeviceHrefs.size
        )

    /**
     * Counts finalDeviceProcList, not failedDeviceHrefs, so it reflects the last successful read
     * in fetchFailedDevices.
     */
    val transferFailedDevicesCount: Int
        get() = finalDeviceProcList.count()

    // Groups the fetched devices into processors and other devices for display
    internal fun updateUIAfterDataFetch() {
        val deviceList = FailedDevicesHelper
            .mapAreaControlStationZoneNameToFailedDevice(finalDeviceProcList)

        val finalList: MutableList<Any> = mutableListOf()
        if (deviceList.isNotEmpty()) {
            // Splits devices by DeviceHelper.isHydraProc. Each section gets its header only when
            // it has members, so 1 processor and 3 other devices give header, 1 item, header, 3
            // items: 6 entries.
            val processors = deviceList.filter { DeviceHelper.isHydraProc(it.deviceType) }
            if (processors.isNotEmpty()) {
                finalList.add(context.getString(R.string.lbl_processors))
                finalList.addAll(processors)
            }
            val devices = deviceList.filter { !DeviceHelper.isHydraProc(it.deviceType) }
            if (devices.isNotEmpty()) {
                finalList.add(context.getString(R.string.header_select_device_for_pico))
                finalList.addAll(devices)
            }
        }

        // An empty list shows an alert whose retry action reloads through fetchFailedDevices
        // instead of closing the screen.
        if (finalList.isEmpty()) {
            view?.showRetryErrorAlert(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information) {
                fetchFailedDevices()
            }
        } else {
            view?.setupUI(devices = finalList, error = errorMessageResId)
        }
    }

    /**
     * Alternative load path that uses the hrefs and preset assignments given to the constructor.
     * Assignments that do not extend ZoneAssignmentBase are only logged here, and
     * updateUiWithNewList drops them.
     */
    override fun fetchLatestFailedDevicesAndUpdateUI() {
        if (failedPresetAssignments.any { it !is ZoneAssignmentBase }) {
            LutLog.e(LOGGER_TAG, "Got a preset assignment that doesn't extend ZoneAssignmentBase")
        }
        coroutineScope.launch(Dispatchers.Main) {
            updateUiWithNewList(failedDeviceHrefs, failedPresetAssignments)
        }
    }

    /**
     * Builds two sections: a device header followed by the devices read for the hrefs, then a
     * zones header followed by the zone loaded for each ZoneAssignmentBase. A device read error
     * gives an empty device section instead of a failure. If both sections are empty the view
     * closes. The given hrefs are stored as failedDeviceHrefs on main, which changes the targets
     * of a later retry and the count in exitWithoutRetryConfirmation.
     */
    private suspend fun updateUiWithNewList(
        failedDeviceHrefs: Set<String>,
        failedPresetAssignments: Set<IPresetAssignment>
    ) {
        val deviceList = try {
            fetchFailedDevicesData(failedDeviceHrefs.toList())
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Got exception when trying to read devices", e)
            listOf()
        }

        val failedDeviceList: MutableList<Any> = mutableListOf()
        if (deviceList.isNotEmpty()) {
            failedDeviceList.add(context.getString(R.string.header_select_device_for_pico))
            failedDeviceList.addAll(deviceList)
        }

        // The zones header is added whenever the assignment set is non-empty, even if every
        // assignment is filtered out. toSet keeps one row for zones whose loaded Zone objects
        // compare equal.
        val presetAssignmentList: List<Any> = if (failedPresetAssignments.isEmpty()) {
            listOf()
        } else {
            val results = mutableListOf<Any>(context.getString(R.string.lbl_zones))
            failedPresetAssignments.filter { it is ZoneAssignmentBase }.map {
                Zone.load(
                    (it as ZoneAssignmentBase).zoneHref
                )
            }.let { results.addAll(it.toSet()) }
            results
        }
        withContext(Dispatchers.Main) {
            val finalList: MutableList<Any> = mutableListOf()
            finalList.addAll(failedDeviceList)
            finalList.addAll(presetAssignmentList)

            this@FailedDevicesTransferPresenter.failedDeviceHrefs = failedDeviceHrefs

            if (finalList.isEmpty()) {
                view?.close()
            } else {
                view?.setupUI(devices = finalList, error = errorMessageResId)
            }
        }
    }

    // Receives operation status updates posted on the EventBus while a retry is running
    @Subscribe
    fun onReceivedOperationStatus(operation: LeapOperationStatusResponseModel) {
        LutLog.i(LOGGER_TAG, "onReceivedOperationStatus: ${operation.status}")

        val currentStatus = operation.status
        // Events with a null or finished status change nothing, and only non-finished statuses are
        // written to the map.
        currentStatus?.let {
            if (!currentStatus.isFinished()) {
                // Counts before and after the update so the progress text is refreshed only when
                // the number of attempted devices changes. For example, with three seeded hrefs,
                // an InProgress event naming two of them moves the count from 0 to 2, and the
                // message is built from 2 and 3.
                val prevAttemptCount = transferAttemptedCount()
                val failedOpsDeviceTransferList = operation.deviceTransferModels

                failedOpsDeviceTransferList?.forEach { opsDeviceTransfer ->
                    opsDeviceTransfer.device?.href?.let {
                        failedDeviceRetryStatus[it] = currentStatus
                    }
                }
                val currAttemptCount = transferAttemptedCount()
                if (prevAttemptCount != currAttemptCount) {
                    coroutineScope.launch(Dispatchers.Main) {
                        val message =
                            L10n.transferingDeviceProgrammingProgressMessage(
                                currAttemptCount,
                                failedDeviceRetryStatus.size
                            )
                        showProgressMessage(message = message)
                    }
                }
            }
        }
    }

    /**
     * Retries the transfer for failedDeviceHrefs, and takes DeviceStatusManager's list when the
     * presenter holds none. It registers on the EventBus first so status events raised during the
     * programming update reach onReceivedOperationStatus. Both the early return and the finally
     * block unregister again.
     */
    @VisibleForTesting
    internal suspend fun retry(operationStatusManager: OperationStatusManager) {
        EventBus.getDefault().register(this)

        if (failedDeviceHrefs.isEmpty()) {
            failedDeviceHrefs = DeviceStatusManager.getInstance().failedTransferDeviceHrefs
        }

        if (failedDeviceHrefs.isEmpty()) {
            // we get empty list of failedTransferDeviceHrefs
            val failedProcsList = DeviceStatusManager.getInstance().failedProcsHrefEvent.value
            // With no failed transfers but some failed processors, an alert built by
            // L10n.alertNoFailedDevicesOfflineProc is shown. With neither, the screen closes.
            if (failedProcsList != null && failedProcsList.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    view?.hideProgressBar()
                    view?.showAlert(L10n.alertNoFailedDevicesOfflineProc(L10n.btnTitleRetry()))
                }
            } else {
                view?.close()
            }
            EventBus.getDefault().unregister(this)

            return
        }

        // Each attempt starts from a fresh map with every target set to NotStarted, so
        // transferAttemptedCount begins at 0 and the total in progress messages equals the number
        // of targets.
        failedDeviceRetryStatus.clear()
        failedDeviceHrefs.forEach {
            failedDeviceRetryStatus[it] = OperationStatusEnum.NotStarted
        }

        showProgressMessage(L10n.progressMessageLoading())

        var isFailedRetry = false
        try {
            LutLog.d(LOGGER_TAG, "Subscribed for operation status to update programming.")
            // The retransfer callable runs inside startProgrammingUpdate, and a normal return
            // closes the screen. The four caught exception types mark the retry as failed. Any
            // other exception still passes through finally and then propagates.
            operationStatusManager.startProgrammingUpdate {
                showProgressMessage(L10n.progressMessageLoading())
                RetransferDeviceConfigurationRequestCallable(context, failedDeviceHrefs).callSuspending(dispatcher)
            }
            view?.close()
        } catch (e: LeapExceptionModel) {
            LutLog.e(LOGGER_TAG, "Retry failed", e)
            isFailedRetry = true
        } catch (e: ProgrammingException) {
            LutLog.e(LOGGER_TAG, "Retry failed", e)
            // After a programming failure, the list is rebuilt from the manager's still-failing
            // hrefs with no zone section, and those hrefs become the targets of the next retry.
            updateUiWithNewList(operationStatusManager.failedTransferDeviceHrefs, emptySet())
            isFailedRetry = true
        } catch (e: InvalidObjectException) {
            LutLog.e(LOGGER_TAG, "Retry failed", e)
            isFailedRetry = true
        } catch (e: IllegalArgumentException) {
            LutLog.e(LOGGER_TAG, "Device Hrefs are empty", e)
            isFailedRetry = true
        } finally {
            LutLog.i(LOGGER_TAG, "Unregistered from event bus")
            EventBus.getDefault().unregister(this)

            // The progress bar is hidden on every outcome that reaches here. A failed retry shows
            // an alert whose action runs retryFailedDevices again.
            withContext(Dispatchers.Main) {
                view?.hideProgressBar()
                if (isFailedRetry) {
                    view?.showRetryErrorAlert(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information) {
                        retryFailedDevices()
                    }
                }
            }
        }
    }

    /**
     * Each call runs retry on the presenter's scope with a newly built OperationStatusManager.
     */
    override fun retryFailedDevices() {
        coroutineScope.launch {
            retry(OperationStatusManager(context))
        }
    }
}
