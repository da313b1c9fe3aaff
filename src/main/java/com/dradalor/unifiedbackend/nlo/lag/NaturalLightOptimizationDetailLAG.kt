/*
 * Drives a detail screen for one or more natural light optimizations by exposing observable
 * attributes for a header toggle, start and end times, a per-area toggle list, a toggle-all
 * control and a done action. The constructor reads the given models and status models and picks
 * single or multiple mode. With several models, it loads all areas before building the list so
 * that each row can show its area path. Toggle changes go through the repository, then write the
 * returned state back into the matching toggle and report analytics. Failures revert the toggle
 * and raise an alert, and the progress callbacks bracket every update.
 */
package com.dradalor.unifiedbackend.nlo.lag

import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.data.EnabledStateEnum
import com.dradalor.unifiedbackend.data.Time
import com.dradalor.unifiedbackend.data.toL10n
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.lag.common.LabelToggleLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.nlo.data.repository.INaturalLightOptimizationRepo
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusUpdateModel
import com.dradalor.unifiedbackend.utility.ISystemClock
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.SystemClock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

class NaturalLightOptimizationDetailLAG(
    private val coroutineScope: CoroutineScope,
    private val nloRepo: INaturalLightOptimizationRepo,
    private val areaRepo: IAreaRepo,
    private val nloModels: List<NaturalLightOptimizationModel>,
    private val nloStatusModels: List<NaturalLightOptimizationStatusModel>,
    private val analyticsConnectionType: String?,
    private val userRole: UserRole,
    private val allowNLOPreview: Boolean,
    private val navigateBack: () -> Unit,
    private val showAlert: (String) -> Unit,
    private val showProgress: (String) -> Unit,
    private val hideProgress: () -> Unit,
    private val nloSelected: (NaturalLightOptimizationHref, String) -> Unit,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val systemClock: ISystemClock = SystemClock(),
) {
    /**
     * Area lookup by href, used only by getAreaPath. It stays null until getAllAreas succeeds in
     * the multiple-model branch of init, and in single mode it is never set.
     */
    private var areaDataMap: Map<AreaHref, IAreaSummary>? = null

    /**
     * Header toggle for the single-model case. It starts with an empty id and mode NONE, and
     * populateSingleNLOHeaderDetails replaces the whole value once a matching status with a state
     * is found. refreshUI matches incoming status updates against this value's id.
     */
    val projectStatus: BasicAttribute<NLOLabelToggleLAG, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = NLOLabelToggleLAG(
                coroutineScope = coroutineScope,
                id = "",
                onToggleState = ::onToggleState
            ),
            mode = AccessMode.NONE,
            concept = Concept.NAME
        )
    )

    val startTime: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.START_TIME
        )
    )

    val endTime: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.END_TIME
        )
    )

    /**
     * Master switch for the area list. A UI change calls toggleAll, which updates only the rows
     * whose toggle differs from the requested value. It becomes RW only in the multiple-model
     * path.
     */
    val areaControl: BasicAttribute<Boolean, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = false,
            mode = AccessMode.NONE,
            concept = Concept.ENABLED
        ),
        uiChange = { value ->
            toggleAll(value)
        })

    /**
     * One row per model that has a status, an enabled state and at least one associated area. It
     * is filled by prepareAreaList and searched by href in refreshUI and toggleAll.
     */
    val areasStatus: ListAttribute<NLOLabelToggleLAG, Unit> = ListAttribute(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = null,
            list = listOf(),
            mode = AccessMode.NONE,
            metadata = Unit,
            concept = Concept.AREA
        )
    )

    /**
     * The value carries nothing; any UI change on this attribute simply calls navigateBack.
     */
    val done: BasicAttribute<Unit, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.RW,
            concept = Concept.ENABLED
        ),
        uiChange = {
            navigateBack()
        }
    )

    init {
        // Times are always taken from the first model, even when several are shown. An empty model
        // list leaves both as empty strings with mode NONE.
        nloModels.firstOrNull()
            ?.let {
                startTime.setData(startTime.data.copy(value = getTimeString(it.startTime)))
                endTime.setData(endTime.data.copy(value = getTimeString(it.endTime)))
            }
        when {
            // With exactly one model, only the header is filled and the area list stays empty.
            nloModels.size == 1 -> {
                populateSingleNLOHeaderDetails()
            }

            nloModels.size > 1 -> {
                // In multiple mode, the times are readable regardless of any enabled state, unlike
                // single mode where they follow the header state.
                setStartAndEndDateAccessMode(AccessMode.R)
                areaControl.setData(areaControl.data.copy(mode = AccessMode.RW))
                // Areas are loaded first so that each list entry can show its area path
                coroutineScope.launch {
                    areaRepo.getAllAreas()
                        .onSuccess {
                            areaDataMap = it.associateBy { it.href }
                        }.onFailure {
                            Logger.error("Error downloading areas $it")
                        }
                    // This runs after the area request finishes, whether it succeeded or failed.
                    // On failure areaDataMap stays null, so every row gets an empty area path.
                    prepareAreaList()
                }
            }
        }
    }

    /**
     * The header status is the first status whose naturalLightOptimization equals the first
     * model's href. Times become readable only when that state is Enabled; a Disabled state leaves
     * them at mode NONE.
     */
    private fun populateSingleNLOHeaderDetails() {
        val nloStatusModel = nloStatusModels
            .firstOrNull { status ->
                status.naturalLightOptimization == nloModels.firstOrNull()?.href
            }
        if (nloStatusModel != null) {
            nloStatusModel.enabledState?.let { enabledState ->
                projectStatus.setData(projectStatus.data.copy(
                    value = getNLOLabelToggleLAG(
                        titleText = L10n.lblNlo(),
                        toggleState = enabledState,
                        href = nloStatusModel.href
                    ),
                    mode = AccessMode.R
                ))
                if (enabledState == EnabledStateEnum.Enabled) {
                    setStartAndEndDateAccessMode(accessMode = AccessMode.R)
                }
            } ?: Logger.warning("State is not present to populate header.")
        } else {
            Logger.warning("Status model is null.")
        }
    }

    private fun prepareAreaList() {
        val nloLabelToggleList = mutableListOf<NLOLabelToggleLAG>()
        // Only the first associated area of each model is used for the row title and path. A model
        // that is not an AssociatedAreas instance is skipped with a warning.
        nloModels.forEach { nloModel ->
            val associatedArea =
                (nloModel as? NaturalLightOptimizationModel.AssociatedAreas)?.associatedAreas?.firstOrNull()
            val nloStatusModel = nloStatusModels
                .firstOrNull { status ->
                    status.naturalLightOptimization == nloModel.href
                }
            if (nloStatusModel != null) {
                if (nloStatusModel.enabledState != null) {
                    if (associatedArea != null) {
                        nloLabelToggleList.add(
                            getNLOLabelToggleLAG(
                                titleText = associatedArea.name,
                                toggleState = nloStatusModel.enabledState!!,
                                href = nloStatusModel.href,
                                areaHref = associatedArea.href
                            )
                        )
                    } else {
                        Logger.warning("NLO AssociatedArea not exists for ${nloModel.href}")
                    }
                } else {
                    Logger.warning("NLO EnabledState is nil for ${nloModel.href}")
                }
            } else {
                Logger.warning("NLO status model not found for ${nloModel.href}")
            }
        }
        // An empty result leaves areasStatus at mode NONE, and areaControl keeps whatever mode
        // init gave it.
        if (nloLabelToggleList.isNotEmpty()) {
            areasStatus.setData(areasStatus.data.copy(
                    list = nloLabelToggleList,
                    mode = AccessMode.R
                ))
            areaControl.setData(areaControl.data.copy(mode = AccessMode.RW))
        } else {
            Logger.warning("nloList is empty.")
        }
    }

    /**
     * The status href becomes the row id, which later lets onToggleState cast it back and lets
     * refreshUI and toggleAll find the row.
     */
    internal fun getNLOLabelToggleLAG(
        titleText: String,
        toggleState: EnabledStateEnum,
        href: NaturalLightOptimizationHrefStatus,
        areaHref: AreaHref? = null
    ): NLOLabelToggleLAG {
        return NLOLabelToggleLAG(
            coroutineScope = coroutineScope,
            id = href,
            onToggleState = ::onToggleState,
            onSubTitleSelection = ::emitNLOHref,
            onAreaPathSelection = ::toggleAreaPathAccessMode
        ).apply {
            title.setData(title.data.copy(value = titleText, mode = AccessMode.RX))
            subTitle.setData(subTitle.data.copy(
                value = L10n.lblViewActivity(),
                mode = if (allowNLOPreview) AccessMode.RX else AccessMode.NONE
            ))
            toggle.setData(toggle.data.copy(
                value = getStatusFromEnabledState(toggleState),
                mode = AccessMode.RW
            ))
            // Only list rows receive an area path; the header row built in single mode passes no
            // areaHref. The path starts at mode X without R, and toggleAreaPathAccessMode adds or
            // removes R on selection.
            areaHref?.let {
                areaPath.setData(areaPath.data.copy(
                        value = getAreaPath(it),
                        mode = AccessMode.X
                    ))
            }
        }
    }

    /**
     * The path is built from the area's name, then each ancestor that still has a parent, with the
     * walk stopping at the first area whose parent is null. For example, Room → Floor → Building
     * (no parent) collects Room and Floor, and reversing gives "Floor / Room". A missing href or a
     * null map yields an empty string.
     */
    private fun getAreaPath(areaHref: AreaHref): String {
        val pathSegments = mutableListOf<String>()
        areaDataMap?.let {
            var area = it[areaHref]
            // Walks up the parents; the root area itself is not part of the path
            while (area?.parent != null) {
                pathSegments.add(area!!.name)
                val parentHref = area!!.parent
                area = it[parentHref?.href]
            }
        } ?: Logger.info("areaDataMap is null")
        val segments = pathSegments.reversed()
        val areaPath = segments.joinToString(" / ")
        return areaPath
    }

    /**
     * With one model and a matching header id, the header toggle and time modes follow the new
     * state. Otherwise the update is applied to the list row with the same id. A single-model
     * update whose id does not match also falls through to the list search, and there it only
     * logs.
     */
    internal fun refreshUI(nloStatusModel: NaturalLightOptimizationStatusModel) {
        if (nloModels.size == 1 && projectStatus.data.value.id == nloStatusModel.href) {
            nloStatusModel.enabledState?.let {
                if (it == EnabledStateEnum.Enabled) {
                    setStartAndEndDateAccessMode(AccessMode.R)
                } else {
                    setStartAndEndDateAccessMode(AccessMode.NONE)
                }
                projectStatus.data.value.toggle.setData(projectStatus.data.value.toggle.data.copy(value = getStatusFromEnabledState(it)))
            } ?: Logger.warning("EnabledState is null for ${nloStatusModel.href}")
        } else {
            nloStatusModel.enabledState?.let {
                val nloLAG =
                    areasStatus.data.list.firstOrNull { lag -> lag.id == nloStatusModel.href }
                nloLAG?.let { lag ->
                    lag.toggle.setData(lag.toggle.data.copy(value = getStatusFromEnabledState(it)))
                } ?: Logger.warning("No labelToggleLag found for ${nloStatusModel.href}")
            } ?: Logger.warning("EnabledState is null for ${nloStatusModel.href}")
        }
    }

    private fun setStartAndEndDateAccessMode(accessMode: AccessMode) {
        startTime.setData(startTime.data.copy(mode = accessMode))
        endTime.setData(endTime.data.copy(mode = accessMode))
    }

    /**
     * Classifies the first model's start and end times for analytics. For example, an astronomic
     * start with a fixed end returns "Astronomical/Fixed". No models returns an empty string.
     */
    private fun getStartEndTimeType(): String {
        val firstNLO: NaturalLightOptimizationModel = nloModels.firstOrNull() ?: run {
            Logger.warning("There are no NLOs in the system")
            return ""
        }

        val startIsAstro: Boolean = firstNLO.startTime is Time.AstronomicTime
        val endIsAstro: Boolean = firstNLO.endTime is Time.AstronomicTime

        return when {
            startIsAstro && endIsAstro -> "Astronomical"
            startIsAstro -> "Astronomical/Fixed"
            endIsAstro -> "Fixed/Astronomical"
            else -> "Fixed" // Neither is astronomic here, so both are fixed
        }
    }

    /**
     * The when covers both Time variants; astronomic times pass true to their toL10n overload.
     */
    private fun getTimeString(time: Time): String {
        return when (time) {
            is Time.FixedTime -> time.toL10n()
            is Time.AstronomicTime -> time.toL10n(true)
        }
    }

    /**
     * Flips the row's area path between X and RX based on whether R is currently present, so
     * repeated selections alternate.
     */
    private fun toggleAreaPathAccessMode(nloLabelToggleLAG: NLOLabelToggleLAG) {
        nloLabelToggleLAG.areaPath.setData(nloLabelToggleLAG.areaPath.data.copy(
                mode = if (nloLabelToggleLAG.areaPath.data.mode.contains(
                        AccessMode.R
                    )
                ) AccessMode.X else AccessMode.RX
            ))
    }

    /**
     * Resolves the row id to a status, then to that status's model href, and passes it on with the
     * row title. The analytics event records the toggle's current value as the status.
     */
    private fun emitNLOHref(labelToggleLAG: LabelToggleLAG) {
        nloStatusModels.firstOrNull { it.href == labelToggleLAG.id }?.naturalLightOptimization?.let { nloHref ->
            nloSelected(nloHref, labelToggleLAG.title.data.value)
            reportAnalyticsNLOActivityViewerRequested(labelToggleLAG.toggle.data.value)
        } ?: run {
            Logger.warning("nlo href not found for href: ${labelToggleLAG.id}")
        }
    }

    internal fun getEnabledStateFromStatus(status: Boolean): EnabledStateEnum =
        if (status) EnabledStateEnum.Enabled else EnabledStateEnum.Disabled

    internal fun getStatusFromEnabledState(state: EnabledStateEnum): Boolean =
        when (state) {
            EnabledStateEnum.Enabled -> true
            EnabledStateEnum.Disabled -> false
        }

    /**
     * Progress is shown synchronously before the id check, so each branch below must call
     * hideProgress. The toggle is assumed to already show the requested value; both failure paths
     * reset it to the opposite of value.
     */
    private fun onToggleState(labelToggleModel: LabelToggleLAG, value: Boolean) {
        showProgress(L10n.progressSavingChanges())

        val nloStatusHref = (labelToggleModel.id as? NaturalLightOptimizationHrefStatus)
        if (nloStatusHref != null) {
            val enabledState = getEnabledStateFromStatus(value)
            coroutineScope.launch {
                nloRepo.updateStatus(
                    nloStatusHref,
                    NaturalLightOptimizationStatusUpdateModel(enabledState)
                ).fold(
                    onSuccess = { nloStatusM ->
                        hideProgress()
                        Logger.info("Status update successful for $nloStatusHref")
                        val state = nloStatusM.enabledState
                        if (state != null) {
                            // On success the toggle shows the state returned by the repository,
                            // not the requested value.
                            labelToggleModel.toggle.setData(labelToggleModel.toggle.data.copy(value = getStatusFromEnabledState(state)))
                            // Time access is tied to the enabled state only in single mode; in
                            // multiple mode it was fixed to R during init.
                            if (nloModels.size == 1) {
                                if (state == EnabledStateEnum.Enabled) {
                                    setStartAndEndDateAccessMode(accessMode = AccessMode.R)
                                } else {
                                    setStartAndEndDateAccessMode(accessMode = AccessMode.NONE)
                                }
                            }
                            // Analytics is sent only when the response carries a state; a null
                            // state is logged and nothing is reported.
                            reportAnalyticsNLOStatusChanged(
                                if (state == EnabledStateEnum.Enabled) {
                                    "Enabled"
                                } else {
                                    "Disabled"
                                }
                            )
                        } else
                            Logger.warning("State is not present for $nloStatusHref.")
                    },
                    onFailure = {
                        hideProgress()
                        Logger.warning("Status update failed for $nloStatusHref")
                        labelToggleModel.toggle.setData(labelToggleModel.toggle.data.copy(value = !value))
                        showAlert(L10n.alertMessageNloUpdate())
                    },
                )
            }
        } else {
            // An id that is not a status href cannot be sent, so the change is undone immediately
            // with no repository call.
            hideProgress()
            Logger.warning("nloStatusHref is not present to perform toggle operation.")
            labelToggleModel.toggle.setData(labelToggleModel.toggle.data.copy(value = !value))
            showAlert(L10n.alertMessageNloUpdate())
        }
    }

    private fun reportAnalyticsNLOActivityViewerRequested(enabledState: Boolean) {
        val status = if (enabledState) "Enabled" else "Disabled"
        analyticsReporter.tagEvent(
            "NLO_Activity_Viewer_Requested",
            mapOf(
                "Status" to status,
                "User_Type" to userRole.name.lowercase(),
            )
        )
    }

    private fun reportAnalyticsNLOStatusChanged(enabledState: String) {
        // The local time of day in the system default zone is bucketed for the event. The
        // connection type becomes an empty string when it is null.
        val currentTimeOfDay: LocalDateTime = systemClock.getCurrentLocalTime(TimeZone.currentSystemDefault())
        val timeOfDayBucket: String = AnalyticsBucketHelper.bucketizeTime(currentTimeOfDay.time)

        analyticsReporter.tagEvent(
            "NLO_Status_Changed",
            mapOf(
                "Time_of_Day" to timeOfDayBucket,
                "Status" to enabledState,
                "StartEnd_Time_Type" to getStartEndTimeType(),
                "User_Type" to userRole.name.lowercase(),
                "Connection_Type" to analyticsConnectionType.orEmpty(),
            )
        )
    }

    /**
     * Only rows whose toggle differs from isOn are sent, and rows whose id is not a status href
     * are dropped. All requests run in parallel inside one coroutine and are awaited together
     * before any result is applied.
     */
    private fun toggleAll(isOn: Boolean) {
        var isErrorPresent = false
        showProgress(L10n.progressSavingChanges())
        coroutineScope.launch {
            val nloUpdateJobs = areasStatus.data.list
                .filter { it.toggle.data.value != isOn }
                .mapNotNull { lag -> lag.id as? NaturalLightOptimizationHrefStatus }
                .map { nloStatusHref ->
                    val enabledState = getEnabledStateFromStatus(isOn)
                    async {
                        nloRepo.updateStatus(
                            nloStatusHref,
                            NaturalLightOptimizationStatusUpdateModel(enabledState)
                        )
                    }
                }
            // Each success is matched back to its row through the href in the response. The error
            // flag is written only inside this coroutine, after awaitAll returns.
            nloUpdateJobs.awaitAll().forEach { nloUpdateResult ->
                nloUpdateResult.fold(
                    onSuccess = { nloStatusUpdateModel ->
                        val enabledState = nloStatusUpdateModel.enabledState
                        enabledState?.let { state ->
                            val nloLabelToggleLag = areasStatus.data.list
                                .firstOrNull { nloLabelToggleLag ->
                                    nloLabelToggleLag.id as? NaturalLightOptimizationHrefStatus == nloStatusUpdateModel.href
                                }
                            if (nloLabelToggleLag != null) {
                                nloLabelToggleLag.toggle.setData(nloLabelToggleLag.toggle.data.copy(value = getStatusFromEnabledState(state)))
                            } else {
                                Logger.warning("NLO labelToggleLag is not found for ${nloStatusUpdateModel.href}.")
                            }
                        } ?: Logger.warning("NLO enabledState is not found for ${nloStatusUpdateModel.href}.")
                    },
                    onFailure = {
                        Logger.warning("NLO Status update failed with error $it")
                        isErrorPresent = true
                    },
                )
            }
            // Progress is hidden once, after every request has finished. Any single failure
            // produces one alert and suppresses analytics. When no row needed a change, the job
            // list is empty and the "all" analytics event is still reported.
            hideProgress()
            if (isErrorPresent) {
                showAlert(L10n.alertMessageNloUpdate())
            } else {
                val status = if (isOn) {
                    "Enabled_All"
                } else {
                    "Disabled_All"
                }
                reportAnalyticsNLOStatusChanged(status)
            }
        }
    }
}
