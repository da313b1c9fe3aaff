/*
 * Checks that no device in the master device list is unavailable before the daugo flow goes on,
 * while downloading area summaries at the same time. checkPrerequisites reads the devices, starts
 * or reuses the area download, and then takes one of two paths. If some devices are unavailable,
 * it reports them through an ActivationPrerequisiteLag that is created on first use. Otherwise it
 * resolves the system type and waits for the areas before calling onPrerequisitesPassed. Error
 * alerts can retry, and the lag's refresh also reruns checkPrerequisites, so the three private
 * fields carry state across repeated checks.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.devicestatus.model.Availability
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DaugoPrerequisitesLogic(
    private val coroutineScope: CoroutineScope,
    private val projectRepo: IProjectRepo,
    internal val areaRepo: IAreaRepo,
    private val systemType: SystemType?,
    private val alertPresenter: IOverlayPresenter,
    private val exit: () -> Unit,
    private val showHelp: () -> Unit,
    private val showPrerequisites: (ActivationPrerequisiteLag) -> Unit,
    private val onPrerequisitesPassed: (
        procs: List<DeviceModel>,
        areas: List<IAreaSummary>,
        systemType: SystemType
    ) -> Unit,
) : IDaugoPrerequisitesLogic {
    /**
     * Null until the first report of unavailable devices; later checks update this same instance
     * instead of showing another one.
     */
    private var prerequisiteLag: ActivationPrerequisiteLag? = null
    /**
     * Kept across checks so a running or successful download is reused; it is replaced only when
     * it is null or has finished with a failure.
     */
    private var areaDownload: Deferred<Result<List<IAreaSummary>>>? = null
    /**
     * Fills area names into the unavailable list once the download finishes; it is stored so the
     * next check can cancel it.
     */
    private var areaNameUpdateJob: Job? = null

    override fun checkPrerequisites() {
        coroutineScope.launch {
            prerequisiteLag?.indicateActivity(true)
            // Cancelled before the new device read so a job from an earlier check cannot later
            // overwrite the list this check produces.
            areaNameUpdateJob?.cancel()
            areaNameUpdateJob = null

            projectRepo.readMasterDeviceListStatusExpanded().onFailure {
                handleDownloadError(it)
                return@launch
            }.onSuccess { devices ->
                // Restart the area download if it was never started or finished with a failure
                areaDownload.let {
                    // await is only reached for a completed download, so it returns at once; a
                    // download still running is kept as it is.
                    if (it == null || (it.isCompleted && it.await().isFailure)) {
                        // Started as a child of this check's coroutine, so it runs while device
                        // availability is evaluated below.
                        areaDownload = async {
                            areaRepo.getAllAreas()
                        }
                    }
                }

                // Only the Unavailable state blocks the flow; any other availability counts as
                // good.
                val invalidDevices = devices.filter {
                    it.DeviceStatus.Availability == Availability.Unavailable
                }

                val invalidDeviceModels = invalidDevices.mapNotNull { it.Device }
                if (invalidDeviceModels.isNotEmpty()) {
                    handleUnavailableProcs(invalidDeviceModels)
                } else {
                    allProcsGood(devices.map { it.Device })
                }
            }
        }
    }

    /**
     * Marks the lag as all responding, then waits one second before moving on to resolve the
     * system type and areas.
     */
    private suspend fun allProcsGood(procs: List<DeviceModel>) {
        prerequisiteLag?.let {
            it.indicateActivity(false)
            it.displayAllResponding()
        }

        delay(1.seconds)

        // A system type given to the constructor takes priority. Otherwise it comes from the
        // project's ProductType, and a missing project or product type shows an error alert and
        // stops here.
        val systemType = systemType ?: run {
            val projectModel = projectRepo.readProject().getOrNull()
            val systemType = projectModel?.value?.ProductType?.let { SystemType(it) }
            if (systemType == null) {
                Logger.error("$LOGGER_TAG - error initializing daugo flow because system type is null")
                handleSystemTypeError()
                return
            } else {
                systemType
            }
        }


        // Suspends until the areas are ready. A failed download shows the retry alert and
        // onPrerequisitesPassed is not called.
        areaDownload?.let { download ->
            val result = download.await()
            val areas = result.getOrElse {
                handleDownloadError(it)
                return
            }

            onPrerequisitesPassed(procs, areas, systemType)
        }
    }

    private fun handleDownloadError(error: Throwable) {
        Logger.error("$LOGGER_TAG - error while downloading prerequisite data for daugo:\n$error")

        // Retry reruns the whole check, including the device list read; cancel leaves through
        // exit.
        BasicAlert.cancelRetry(
            title = L10n.lblFailedDownload(),
            message = L10n.messageArdCommunicationError(),
            presenter = alertPresenter,
            cancelAction = exit,
            retryAction = this::checkPrerequisites,
            alertStyle = AlertStyle.ERROR,
        ).show()
    }

    private fun handleSystemTypeError() {
        BasicAlert.ok(
            alertStyle = AlertStyle.ERROR,
            title = L10n.alertTitleError(),
            message = L10n.messageArdGenericError(),
            presenter = alertPresenter,
            action = exit,
        ).show()
    }

    private fun handleUnavailableProcs(unavailableProcs: List<DeviceModel>) {
        // The first display has no area names because the area download may still be running.
        val unavailableProcsNoArea = unavailableProcs.map {
            UnavailableProc(deviceName = it.Name, parentAreaName = null)
        }

        if (prerequisiteLag != null) {
            prerequisiteLag?.let {
                it.updateUnavailableProcs(
                    unavailableProcsNoArea,
                )
                it.indicateActivity(false)
            }
        } else {
            ActivationPrerequisiteLag(
                coroutineScope = coroutineScope,
                initialValue = unavailableProcsNoArea,
                refreshAction = this::checkPrerequisites,
                cancelAction = exit,
                showHelpAction = showHelp,
            ).let {
                prerequisiteLag = it
                showPrerequisites(it)
            }
        }

        // Second pass once the areas arrive: each device's AssociatedArea href is looked up among
        // the downloaded areas. A device whose href is not found keeps a null parent name.
        areaNameUpdateJob = coroutineScope.launch {
            val download = this@DaugoPrerequisitesLogic.areaDownload ?: return@launch

            // If the download failed, this job does nothing and the names without areas stay
            // shown.
            download.await().onSuccess { areas ->
                val areaMap = areas.associateBy { it.href }

                prerequisiteLag?.let { lag ->
                    lag.updateUnavailableProcs(
                        unavailableProcs.map {
                            UnavailableProc(
                                deviceName = it.Name,
                                parentAreaName = it.AssociatedArea?.let { area -> areaMap[area.href]?.name }
                            )
                        }
                    )
                }
            }
        }
    }
}
