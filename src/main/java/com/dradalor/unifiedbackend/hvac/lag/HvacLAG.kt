/*
 * Presents one HVAC zone as live UI attributes and turns UI edits back into zone status updates
 * sent through the zone repository. At construction it reads the available modes, the temperature
 * unit and the set point ranges from an HvacLogic held in IsolateState. It then builds the list,
 * float and basic attributes, applies the initial status with updateProperties, and subscribes to
 * the repository's status flow for the zone. Each UI change goes to an update method, which asks
 * the logic for the outgoing status, wraps it in a ZoneStatusUpdate and debounces the send under a
 * per-zone, per-event key. sendStatusUpdate launches the repository write and shows an OK alert if
 * the returned Result is a failure.
 */
package com.dradalor.unifiedbackend.hvac.lag

import co.touchlab.stately.isolate.IsolateState

import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.common.model.IHvacZoneStatusExpanded
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusUpdate
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.leap.zone.hvac.DualSetPoint
import com.dradalor.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.leap.zone.hvac.IHvacStatus
import com.dradalor.leap.zone.hvac.SetPointUnitRange
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.leap.zone.hvac.TemperatureScaleFloatModel
import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.data.Debouncer
import com.dradalor.unifiedbackend.data.IDebouncer
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class HvacLAG constructor(
    private val leapZoneStatusModel: IHvacZoneStatusExpanded,
    private val zoneRepo: IZoneRepo,
    private val editScheduleScreen: ((IHvacZoneStatusExpanded) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val alertPresenter: IOverlayPresenter,
    private val debouncer: IDebouncer = Debouncer(coroutineScope)
) {

    /**
     * The href prefixes every debounce key below, so keys differ between zones and between the
     * four event kinds (operating mode, fan mode, schedule and set point).
     */
    internal val zoneHref: ZoneHref = leapZoneStatusModel.zone.href
    /**
     * Fixed once at construction: any zone that is not Zone.SingleSetPointHvac is treated as dual
     * set point. genericStatusUpdate and updateOperatingMode both branch on this value.
     */
    private val controlType = if (leapZoneStatusModel.zone is Zone.SingleSetPointHvac) ZoneControlType.SingleSetPointHVAC else ZoneControlType.DualSetPointHVAC
    private val DEBOUNCE_SCHEDULE_EVENT = "${zoneHref}-updateScheduleStatus"
    private val DEBOUNCE_FAN_MODE_EVENT = "${zoneHref}-updateFanMode"
    private val DEBOUNCE_SETPOINT_EVENT = "${zoneHref}-updateSetPoint"
    private val DEBOUNCE_OPERATING_MODE_EVENT = "${zoneHref}-updateOperatingMode"

    /**
     * Every read or change of the HvacLogic goes through logic.access, either with a getter object
     * or with a lambda that receives the logic instance.
     */
    private val logic = IsolateState { HvacLogic(leapZoneStatusModel) }

    // State
    val hvacScheduleEditAction = BasicAttribute(
        coroutineScope,
        BasicData(
            value = Unit,
            mode = AccessMode.RW,
            concept = Concept.SCHEDULE
        ),
    ) {
        editScheduleScreen?.invoke(leapZoneStatusModel)
    }

    /**
     * The list holds the localized names of the available operating modes, and a selected index
     * maps back to an OperatingMode by its position in that list.
     */
    val operatingMode: ListAttribute<String, Unit>

    val fanMode: ListAttribute<String, Unit>

    val overallZoneStatus: BasicAttribute<String, Unit>

    val scheduleStatus: ListAttribute<String, Unit>

    /**
     * In single mode this is the only set point. In dual mode it is the heating set point.
     */
    val firstSetPoint: Float1DAttribute<Unit>

    val firstSetPointDescription: BasicAttribute<String, Unit>

    /**
     * In dual mode this is the cooling set point. In single mode it is an inert placeholder with
     * mode NONE.
     */
    val secondSetPoint: Float1DAttribute<Unit>

    val secondSetPointDescription: BasicAttribute<String, Unit>

    val name: BasicAttribute<String, Unit>

    val currentTemperature: Float1DAttribute<Unit>

    /**
     * Starts as Heating with mode NONE, so it stays hidden until a status reports operating
     * statuses that the logic can map.
     */
    val operatingStatus: BasicAttribute<HvacOperatingStatus, Unit>

    // Subscriptions
    private val subscription: Job

    /**
     * Every val must be assigned before updateProperties runs near the end of this block, because
     * that call reads and writes those attributes. The subscription is started last, after the
     * initial state is in place.
     */
    init {
        val availableOperatingModes: List<OperatingMode> =
            logic.access(AvailableModesGetter)
        val availableFanModes: List<FanMode> =
            logic.access(AvailableFanModesGetter)

        // A null value means nothing is selected until a status supplies an operating mode.
        val operatingModeData = ListAttributeData(
            value = null,
            list = availableOperatingModes.map { HvacEnumMapping.getLocalizedString(it) },
            mode = AccessMode.RW,
            concept = Concept.HVAC_MODE
        )
        operatingMode =
            ListAttribute(
                observerScope = coroutineScope,
                data = operatingModeData,
                uiChange = { selectedIndex: Int? ->
                    selectedIndex?.let {
                        // The index is valid for availableOperatingModes because the displayed
                        // list was mapped from that same list in the same order. A null selection
                        // is ignored.
                        updateOperatingMode(availableOperatingModes[it])
                    }
                }
            )

        val fanModeData = ListAttributeData(
            value = null,
            list = availableFanModes.map { HvacEnumMapping.getLocalizedString(it) },
            mode = if (availableFanModes.isEmpty()) AccessMode.NONE else AccessMode.RW,
            concept = Concept.FAN
        )
        fanMode =
            ListAttribute(
                observerScope = coroutineScope,
                data = fanModeData,
                uiChange = { selectedIndex: Int? ->
                    selectedIndex?.let {
                        updateFanMode(availableFanModes[it])
                    }
                }
            )

        // Starts as "Off" and hidden. updateSetPointAttributes makes it readable only when every
        // set point is null.
        overallZoneStatus = BasicAttribute(
            observerScope = this.coroutineScope,
            data = BasicData(
                value = L10n.lblOff(),
                mode = AccessMode.NONE,
                concept = Concept.INFO
            )
        )

        // The order of this list is fixed: index 0 selects Active and index 1 selects Inactive, in
        // both the displayed list and the callback.
        val availableScheduleStatus = listOf<ScheduleStatus>(ScheduleStatus.Active, ScheduleStatus.Inactive)
        val scheduleStatusData = ListAttributeData(
            value = null,
            list = availableScheduleStatus.map { HvacEnumMapping.getLocalizedString(it) },
            mode = AccessMode.RW,
            concept = Concept.SCHEDULE
        )

        scheduleStatus =
            ListAttribute(
                observerScope = coroutineScope,
                data = scheduleStatusData,
                uiChange = { selectedIndex: Int? ->
                    selectedIndex?.let {
                        updateScheduleStatus(availableScheduleStatus[it])
                    }
                }
            )

        // The unit comes from the logic's temperature scale and applies to both set point sliders.
        // The current temperature attribute sets its own unit from incoming statuses.
        val temperatureUnit: UnitConcept =
            HvacEnumMapping.getConcept(logic.access(TemperatureUnitGetter))
        // Each branch must assign all four set point attributes, because they are vals.
        when (val controlMode: HvacControlMode<SetPointUnitRange> =
            logic.access(SetPointRangeGetter)) {

            is HvacControlMode.Single -> {
                // The slider starts at the bottom of its range; for example, a range of 45 to 90
                // with step 1 shows 45 until a status sets the real value.
                firstSetPoint = Float1DAttribute(
                    observerScope = coroutineScope,
                    floatData = Float1DData(
                        value = controlMode.value.min,
                        min = controlMode.value.min,
                        max = controlMode.value.max,
                        step = controlMode.value.step,
                        mode = AccessMode.RW,
                        unit = temperatureUnit,
                        concept = Concept.SINGLE_SET_POINT
                    ),
                    uiChange = { value: Float ->
                        updateSingleSetPoint(value)
                    }
                )

                firstSetPointDescription = BasicAttribute(
                    observerScope = coroutineScope,
                    data = BasicData(
                        value = "",
                        mode = AccessMode.NONE,
                        concept = Concept.SINGLE_SET_POINT
                    )
                )

                // Keeps the description text in step with the slider.
                coroutineScope.launch {
                    firstSetPoint.dataFlow.collect(FirstSetPointThermostatCollector(this@HvacLAG))
                }

                // In single mode, the second slider has no range and no uiChange callback, and it
                // stays hidden.
                secondSetPoint =
                    Float1DAttribute(
                        observerScope = coroutineScope,
                        floatData = Float1DData(
                            value = 0f,
                            mode = AccessMode.NONE,
                            unit = UnitConcept.FAHRENHEIT,
                            concept = Concept.COOL_SET_POINT
                        )
                    )
                secondSetPointDescription = BasicAttribute(
                    observerScope = coroutineScope,
                    data = BasicData(
                        value = "",
                        mode = AccessMode.NONE,
                        concept = Concept.COOL_SET_POINT
                    )
                )
            }
            is HvacControlMode.Dual -> {
                // Heating slider for dual mode. A change sends only the heat value, with cool as
                // null, so the updater receives one side at a time.
                firstSetPoint =
                    Float1DAttribute(
                        observerScope = coroutineScope,
                        floatData = Float1DData(
                            value = controlMode.heat.min,
                            min = controlMode.heat.min,
                            max = controlMode.heat.max,
                            step = controlMode.heat.step,
                            mode = AccessMode.RW,
                            unit = temperatureUnit,
                            concept = Concept.HEAT_SET_POINT
                        ),
                        uiChange = { value: Float ->
                            updateDualSetPoint(heat = value, cool = null)
                        }
                    )
                firstSetPointDescription = BasicAttribute(
                    observerScope = coroutineScope,
                    data = BasicData(
                        value = "",
                        mode = AccessMode.NONE,
                        concept = Concept.HEAT_SET_POINT
                    )
                )

                coroutineScope.launch {
                    firstSetPoint.dataFlow.collect(FirstSetPointHeatCollector(this@HvacLAG))
                }

                // Cooling slider for dual mode. It mirrors the heating slider but sends cool with
                // heat as null.
                secondSetPoint =
                    Float1DAttribute(
                        observerScope = coroutineScope,
                        floatData = Float1DData(
                            value = controlMode.cool.min,
                            min = controlMode.cool.min,
                            max = controlMode.cool.max,
                            step = controlMode.cool.step,
                            mode = AccessMode.RW,
                            unit = temperatureUnit,
                            concept = Concept.COOL_SET_POINT
                        ),
                        uiChange = { value: Float ->
                            updateDualSetPoint(heat = null, cool = value)
                        }
                    )
                secondSetPointDescription = BasicAttribute(
                    observerScope = coroutineScope,
                    data = BasicData(
                        value = "",
                        mode = AccessMode.R,
                        concept = Concept.COOL_SET_POINT
                    )
                )

                coroutineScope.launch {
                    secondSetPoint.dataFlow.collect(SecondSetPointCoolCollector(this@HvacLAG))
                }
            }
        }

        // Read-only zone name taken from the construction-time model. Nothing in this class
        // updates it.
        name = BasicAttribute(
            observerScope = coroutineScope,
            data = BasicData(
                value = leapZoneStatusModel.zone.name,
                mode = AccessMode.R,
                concept = Concept.NAME
            )
        )

        // Shows 0 in Fahrenheit until a status with a current temperature list arrives.
        currentTemperature = Float1DAttribute(
            observerScope = coroutineScope,
            floatData = Float1DData(
                value = 0f,
                mode = AccessMode.R,
                unit = UnitConcept.FAHRENHEIT,
                concept = Concept.TEMPERATURE
            )
        )

        operatingStatus = BasicAttribute(
            observerScope = coroutineScope,
            data = BasicData(
                value = HvacOperatingStatus.Heating,
                mode = AccessMode.NONE,
                concept = Concept.OPERATIVE_STATE
            )
        )

        // Applies the initial status once every attribute exists, so the UI is filled before any
        // repository update arrives.
        updateProperties(leapZoneStatusModel)

        // observing changes in hvac zone status model to update the ui accordingly
        val statusFlow: Flow<ZoneStatus> = zoneRepo.statusUpdates(leapZoneStatusModel.zone)
        this.subscription = coroutineScope.launch { collectZoneStatuses(statusFlow) }
    }

    /**
     * Builds a status update in which only the given fields are set and the rest stay null. Set
     * points are always null here; set point changes go through the logic updaters instead. For
     * example, genericStatusUpdate(fanMode = X) on a dual zone yields a DualSetPointHvac status
     * with FanMode X and every other field null.
     */
    private fun genericStatusUpdate(
        operatingMode: OperatingMode? = null,
        operatingStatuses: List<OperatingStatus>? = null,
        fanMode: FanMode? = null,
        scheduleStatus: ScheduleStatus? = null
    ) = if (controlType == ZoneControlType.SingleSetPointHVAC) {
        ZoneStatusUpdate.SingleSetPointHvac(
            SingleSetPointHVACStatus = ZoneStatusUpdate.SingleSetPointHvac.Status(
                OperatingMode = operatingMode,
                OperatingStatuses = operatingStatuses,
                FanMode = fanMode,
                SetPoint = null,
                ScheduleStatus = scheduleStatus
            )
        )
    } else {
        ZoneStatusUpdate.DualSetPointHvac(
            DualSetPointHVACStatus = ZoneStatusUpdate.DualSetPointHvac.Status(
                OperatingMode = operatingMode,
                OperatingStatuses = operatingStatuses,
                FanMode = fanMode,
                HeatingSetPoint = null,
                CoolingSetPoint = null,
                ScheduleStatus = scheduleStatus
            )
        )
    }

    /**
     * The logic returns a pair. The first element is the operating mode to send, or null. The
     * second element is the resulting set points. The set point attributes are refreshed in every
     * case. The selection and the outgoing update happen only when the first element is non-null.
     * The update is captured in a local var and debounced after access returns.
     */
    private fun updateOperatingMode(operatingMode: OperatingMode) {
        var unifiedModelZoneStatusUpdate: ZoneStatusUpdate? = null
        this.logic.access { doa ->
            if (controlType == ZoneControlType.SingleSetPointHVAC) {
                // Handle single set point control type
                val singleSetPointResults =
                    doa.setSingleSetPoint(operatingMode)
                // The set points are refreshed even when no mode change is sent, so sliders shown
                // or hidden by the new mode follow at once.
                updateSetPointAttributes(singleSetPointResults.second)
                // The selection shows the requested mode, while the update carries the mode
                // returned by the logic.
                singleSetPointResults.first?.let { newOperatingMode ->
                    this.operatingMode.updateSelection(
                        HvacEnumMapping.getLocalizedString(operatingMode)
                    )
                    unifiedModelZoneStatusUpdate =
                        genericStatusUpdate(operatingMode = newOperatingMode)
                }
            } else {
                // Handle dual set point control type
                val dualSetPointResults = doa.setDualSetPoint(operatingMode)
                updateSetPointAttributes(dualSetPointResults.second)
                dualSetPointResults.first?.let { newOperatingMode ->
                    this.operatingMode.updateSelection(
                        HvacEnumMapping.getLocalizedString(operatingMode)
                    )
                    unifiedModelZoneStatusUpdate =
                        genericStatusUpdate(operatingMode = newOperatingMode)
                }
            }
        }
        // A null update means the logic rejected or ignored the mode change, and nothing is sent.
        unifiedModelZoneStatusUpdate?.let { status ->
            debouncer.debounce(DEBOUNCE_OPERATING_MODE_EVENT) {
                sendStatusUpdate(status)
            }
        }

    }

    /**
     * The selection changes immediately, before the repository call. The value sent is whatever
     * the logic derives from the requested status, and rapid taps collapse under the schedule
     * debounce key.
     */
    private fun updateScheduleStatus(scheduleStatus: ScheduleStatus) {
        this.scheduleStatus.updateSelection(HvacEnumMapping.getLocalizedString(scheduleStatus))
        val unifiedModelScheduleUpdate =
            genericStatusUpdate(scheduleStatus = logic.access(HvacLAGScheduleStatus(scheduleStatus)))
        debouncer.debounce(DEBOUNCE_SCHEDULE_EVENT) {
            sendStatusUpdate(unifiedModelScheduleUpdate)
        }
    }

    /**
     * Same flow as updateScheduleStatus: the selection updates first, then the logic-derived fan
     * mode is debounced under the fan mode key.
     */
    private fun updateFanMode(fanMode: FanMode) {
        this.fanMode.updateSelection(HvacEnumMapping.getLocalizedString(fanMode))
        val unifiedModelScheduleUpdate =
            genericStatusUpdate(fanMode = logic.access(FanModeStatusGetter(fanMode)))
        debouncer.debounce(DEBOUNCE_FAN_MODE_EVENT) {
            sendStatusUpdate(unifiedModelScheduleUpdate)
        }
    }

    /**
     * The updater receives this instance and returns null when there is nothing to send. Only a
     * non-null update is debounced.
     */
    private fun updateDualSetPoint(heat: Float?, cool: Float?) {
        logic.access(
            DualSetPointStatusUpdater(heat, cool, this)
        )?.let {
            debouncer.debounce(DEBOUNCE_SETPOINT_EVENT) {
                sendStatusUpdate(it)
            }
        }
    }

    /**
     * Shares DEBOUNCE_SETPOINT_EVENT with updateDualSetPoint, so a slider drag sends only the
     * update that survives the debounce.
     */
    private fun updateSingleSetPoint(setPoint: Float) {
        val singleSetPointStatusUpdate = HvacLAGLeapHvacStatusUpdate(setPoint, this)
        logic.access(singleSetPointStatusUpdate)?.let {
            debouncer.debounce(DEBOUNCE_SETPOINT_EVENT) {
                sendStatusUpdate(it)
            }
        }
    }

    /**
     * Normalises both modes to heat and cool values. Single yields heat = value and cool = null.
     * Dual yields its own heat and cool. For example, Dual(heat = 68, cool = null) gives heat 68,
     * so overallZoneStatus is hidden. Dual(null, null) makes it readable instead.
     */
    internal fun updateSetPointAttributes(setPoints: HvacControlMode<Float?>) {

        val heat: Float? = if (setPoints is HvacControlMode.Single) {
            setPoints.value
        } else {
            (setPoints as HvacControlMode.Dual).heat
        }
        val cool: Float? = if (setPoints is HvacControlMode.Single) {
            null
        } else {
            (setPoints as HvacControlMode.Dual).cool
        }


        // The zone status text is shown only when there is no active set point at all.
        this.overallZoneStatus.setData(overallZoneStatus.data.copy(
                mode = if (heat != null || cool != null) AccessMode.NONE else AccessMode.R
            ))
        if (setPoints is HvacControlMode.Single) {
            // A non-null value moves the slider and enables it. A null value hides the slider and
            // keeps its last value.
            if (heat != null) {
                firstSetPoint.setData(firstSetPoint.data.copy(
                    value = heat,
                    mode = AccessMode.RW
                ))
            }
            else {
                firstSetPoint.setData(firstSetPoint.data.copy(
                    mode = AccessMode.NONE
                ))
            }
        }
        else {
            // Dual attributes are updated by the logic object, which receives this instance to set
            // both sliders.
            logic.access(HvacLAGSetPointAttributes(heat, this, cool))
        }
    }

    /**
     * Applies an incoming status to the attributes. Each section runs only when its field is
     * present, so a null field leaves the attribute as it was.
     */
    internal fun updateProperties(leapZoneStatusModel: IHvacZoneStatus) {

        val status: IHvacStatus = leapZoneStatusModel.status

        val operatingMode: OperatingMode? = status.operatingMode
        if (operatingMode != null) {
            this.operatingMode.updateSelection(
                HvacEnumMapping.getLocalizedString(operatingMode)
            )
        }
        // The logic turns the status into a pair whose second element holds the set points for
        // updateSetPointAttributes. Only that second element is used here.
        val setPointsPair = if (status is SingleSetPointHvacStatus) {
            logic.access(HvacLAGSinglePointsPair(operatingMode, status))
        } else {
            // Any status that is not single set point is cast to dual.
            status as DualSetPointHvacStatus
            // Only the first dual set point is used. A null or empty list passes null to the
            // logic.
            val setPoint: DualSetPoint? =
                if (status.dualSetPoints.isNullOrEmpty()) null else status.dualSetPoints!!.first()
            logic.access(HvacLAGDualPointsPair(operatingMode, setPoint))
        }
        updateSetPointAttributes(setPointsPair.second)

        if (status.fanMode != null) {
            this.fanMode.updateSelection(
                HvacEnumMapping.getLocalizedString(status.fanMode!!)
            )
        }

        status.operatingStatuses?.let {
            // When the logic maps the statuses to null, the attribute is hidden and keeps its last
            // value. Otherwise it shows the new value read-only.
            val operatingStatus: HvacOperatingStatus? = logic.access(OperatingStatusValueGetter(status))
            this.operatingStatus.setData(when (operatingStatus) {
                null -> this.operatingStatus.data.copy(
                    mode = AccessMode.NONE
                )
                else -> this.operatingStatus.data.copy(
                    value = operatingStatus,
                    mode = AccessMode.R
                )
            })
        }
        status.currentTemperatureList?.let {
            // The logic picks one temperature from the list. If none is picked, or its scale has
            // no mapping, the attribute falls back to 0 and Fahrenheit.
            val temperature: Temperature? = logic.access(HvacLAGCurrentTemperatureValue(it))
            val concept: UnitConcept? =
                temperature?.scale?.let { scale -> HvacEnumMapping.getConcept(scale) }
            this.currentTemperature.setData(currentTemperature.data.copy(
                    value = temperature?.value ?: 0f,
                    unit = concept ?: UnitConcept.FAHRENHEIT
                ))
        }

        // Overwrites the schedule selection made optimistically in updateScheduleStatus once the
        // zone reports its status.
        if (status.scheduleStatus != null) {
            this.scheduleStatus.updateSelection(
                HvacEnumMapping.getLocalizedString(status.scheduleStatus!!)
            )
        }
    }

    /**
     * Fire and forget: the write runs in its own launched coroutine, and callers never wait for
     * it.
     */
    private fun sendStatusUpdate(statusUpdateStr: ZoneStatusUpdate) {
        update {
            zoneRepo.updateStatus(leapZoneStatusModel.zone, statusUpdateStr)
        }
    }

    internal fun getTemperatureScaleFloatModel(
        temperatureScale: TemperatureScale,
        setPointValue: Float
    ): TemperatureScaleFloatModel { // If the temperature scale is Celsius, set the celsius value to the set point value
        // Any scale other than Celsius puts the value in the f field. For example, 72 with
        // Fahrenheit gives f = 72, and 21.5 with Celsius gives c = 21.5.
        return if (temperatureScale == TemperatureScale.Celsius) {
            TemperatureScaleFloatModel(c = setPointValue)
        } else {
            TemperatureScaleFloatModel(f = setPointValue)
        }
    }

    fun onCleared() {
        // Cancels only the status subscription. The set point description collectors and any
        // launched update jobs keep running until coroutineScope itself is cancelled.
        subscription.cancel()
    }

    // Updates
    private fun update(lambda: suspend () -> Result<ZoneStatus?>): Job {
        // The success value of the Result is ignored. A failure shows an alert with the error
        // message, or an empty string when the message is null.
        return coroutineScope.launch {
            lambda().onFailure { error ->
                showError(error.message ?: "")
            }
        }
    }

    internal fun showError(errorString: String) {
        // The alert has only an OK button with an empty action, and it is shown through the
        // presenter given at construction.
        BasicAlert.ok(
            message = errorString,
            presenter = this.alertPresenter
        ) { }.show()
    }
}
