/*
 * Presents one HVAC schedule event as live UI attributes: name, enabled flag, time of day, one or
 * two set points and a formatted description of each set point. All of them are seeded from an
 * EventDetailDataModel held by an HvacEventLogic, which is wrapped in IsolateState. A set point
 * edit goes through the logic, which returns the adjusted values, and the set point attributes are
 * rewritten from them. Each description follows its set point's dataFlow in a coroutine launched
 * on the given scope. changedData reads the attributes back for the logic to compare, and
 * updateData replaces the logic with one built from a merged model.
 */
package com.dradalor.unifiedbackend.hvac.lag

import co.touchlab.stately.isolate.IsolateState
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.concept.formatLocalizedStringAbbr
import com.dradalor.unifiedbackend.hvac.coordinator.HvacScheduleCoordinator
import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacVisitor
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.logic.HvacEventLogic
import com.dradalor.unifiedbackend.hvac.model.EventDetailChange
import com.dradalor.unifiedbackend.hvac.model.EventDetailDataModel
import com.dradalor.unifiedbackend.hvac.model.SetPointValues
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalTime

/**
 * isEditable only chooses the starting access mode of the attributes, and coordinator, when given,
 * receives this event during construction.
 */
class HvacEventLAG(
    coroutineScope: CoroutineScope,
    override val eventDetailData: EventDetailDataModel,
    isEditable: Boolean,
    private val coordinator: HvacScheduleCoordinator? = null
): IHvacEventLAG(){
    /**
     * Kept as a var because updateData swaps in a new logic. Every read goes through access, so
     * the getters below always see the current instance.
     */
    private var logic: IsolateState<HvacEventLogic> = IsolateState { HvacEventLogic(eventDetailData) }

    /**
     * The second set point overrides this with NONE when the event has no second set point.
     */
    private val _initialAttributesMode = if(isEditable) AccessMode.RW else AccessMode.R

    /**
     * Evaluated on every access, so it follows the temperature scale of whichever logic is
     * current.
     */
    private val temperatureUnitConcept: UnitConcept get() = HvacEnumMapping.getConcept(temperatureScale)

    /**
     * These getters read the logic, not the attributes, so UI edits stay invisible to them until
     * updateData rebuilds the logic.
     */
    internal val enabledStateSelection: Boolean
        get() = logic.access { it.enabledState }
    internal val hours: Int
        get() = logic.access { it.hours }
    internal val minutes: Int
        get() = logic.access { it.minutes }
    internal val firstSetPointProperties: SetPointValues
        get() = logic.access { it.firstSetPointValues }
    internal val secondSetPointProperties: SetPointValues?
        get() = logic.access { it.secondSetPointValues }
    internal val temperatureScale: TemperatureScale
        get() = logic.access { it.temperatureScale }

    override fun setEditMode(mode: Boolean, discardChanges: Boolean) {
        // do nothing
    }

    init {
        // Init blocks and property initializers run in textual order, so only logic and
        // _initialAttributesMode are set here; the attributes declared below are still
        // uninitialised when the coordinator receives this.
        coordinator?.add(this)
    }

    val name = BasicAttribute(
        coroutineScope,
        BasicData(
            value = logic.access { it.name },
            mode = _initialAttributesMode,
            concept = Concept.NAME
        )
    )

    /**
     * The UI change only rewrites this attribute's own data; the logic's enabledState keeps its
     * old value.
     */
    val enabledStateAttr = BasicAttribute(
        coroutineScope,
        BasicData(
            value = enabledStateSelection,
            mode = _initialAttributesMode,
            concept = Concept.ENABLED
        ),
        uiChange = { v -> updateEnabledStateSelectionAttr(v) },
    )

    /**
     * Called with no arguments, it re-applies the logic's value and the attribute's current mode.
     */
    private fun updateEnabledStateSelectionAttr(
        _enabledStateSelection: Boolean = enabledStateSelection,
        mode: AccessMode = enabledStateAttr.data.mode
    ) {
        enabledStateAttr.setData(enabledStateAttr.data.copy(
            value = _enabledStateSelection,
            mode = mode,
            concept = Concept.ENABLED
        ))
    }

    /**
     * kotlinx.datetime LocalTime throws IllegalArgumentException if hours is outside 0..23 or
     * minutes outside 0..59, so the model must hold a valid time.
     */
    val timeOfDay = BasicAttribute(
        coroutineScope,
        BasicData(
            value = LocalTime(hours, minutes),
            mode = _initialAttributesMode,
            concept = Concept.TIME
        ),
        uiChange = { v -> updateTimeAttr(v.hour, v.minute) },
    )

    private fun updateTimeAttr(
        _hours: Int = hours,
        _minutes: Int = minutes,
        mode: AccessMode = timeOfDay.data.mode
    ) {
        // Once the mode is NONE, this returns early even when a new mode is passed, so NONE cannot
        // be left through this method.
        if (timeOfDay.data.mode == AccessMode.NONE) return
        timeOfDay.setData(timeOfDay.data.copy(
            value = LocalTime(_hours, _minutes),
            mode = mode
        ))
    }

    /**
     * The logic returns the adjusted first value and an optional second value. A non-null second
     * means the edit also moved the other set point, so both attributes are updated.
     */
    val firstSetPoint: Float1DAttribute<Unit> = Float1DAttribute(
        coroutineScope,
        Float1DData(
            value = firstSetPointProperties.temperature,
            min = firstSetPointProperties.min,
            max = firstSetPointProperties.max,
            step = firstSetPointProperties.step,
            mode = _initialAttributesMode,
            unit = temperatureUnitConcept,
            concept = if (logic.access { it.isDualSetPointHvac() }) Concept.HEAT_SET_POINT else Concept.SINGLE_SET_POINT
        ),
        uiChange = { v ->
            logic.access { it.onFirstSetPointChangedAction(v) }.apply {
                // Only the value is passed; min, max and step are re-read from the logic's current
                // first set point.
                updateFirstSetPoint(_value = first)
                second?.apply { updateSecondSetPoint(_value = this) }
            }
        }
    )

    /**
     * Starts from firstSetPoint's initial data; the collector launched below then copies value,
     * mode and concept on each emission.
     */
    val firstSetPointDescription = BasicAttribute(
        coroutineScope,
        BasicData(
            value = temperatureUnitConcept.formatLocalizedStringAbbr(firstSetPoint.data.value),
            mode = firstSetPoint.data.mode,
            concept = if (logic.access { it.isDualSetPointHvac() }) Concept.HEAT_SET_POINT else Concept.SINGLE_SET_POINT
        )
    ).apply {
        coroutineScope.launch {
            firstSetPoint.dataFlow.collect {
                // Inside apply, setData and data refer to this description attribute, not to
                // firstSetPoint.
                setData(data.copy(
                    value = it.unit.formatLocalizedStringAbbr(it.value),
                    mode = it.mode,
                    concept = it.concept
                ))
            }
        }
    }

    private fun updateFirstSetPoint(
        _value: Float = firstSetPointProperties.temperature,
        _min: Float = firstSetPointProperties.min,
        _max: Float = firstSetPointProperties.max,
        _step: Float = firstSetPointProperties.step,
        mode: AccessMode = firstSetPoint.data.mode
    ) {
        // A first set point in NONE mode ignores every update, including ones coming from second
        // set point edits.
        if (firstSetPoint.data.mode == AccessMode.NONE) return
        firstSetPoint.setData(firstSetPoint.data.copy(
            value = _value,
            min = _min,
            max = _max,
            step = _step,
            mode = mode,
        ))
    }

    /**
     * Without a second set point, every number is 0.0 and the mode is NONE. Updates to it are then
     * dropped, and changedData still reports 0.0 as its value.
     */
    val secondSetPoint: Float1DAttribute<Unit> = Float1DAttribute(
        coroutineScope,
        Float1DData(
            value = secondSetPointProperties?.temperature ?: 0.0f,
            min = secondSetPointProperties?.min ?: 0.0f,
            max = secondSetPointProperties?.max ?: 0.0f,
            step = secondSetPointProperties?.step ?: 0.0f,
            mode = if (secondSetPointProperties?.temperature == null) AccessMode.NONE else _initialAttributesMode,
            unit = temperatureUnitConcept,
            concept = Concept.COOL_SET_POINT
        ),
        uiChange = { v ->
            logic.access { it.onSecondSetPointChangedAction?.invoke(v) }?.apply {
                updateFirstSetPoint(_value = first)
                updateSecondSetPoint(_value = second)
            }
        }
    )

    /**
     * Mirrors secondSetPoint; for a single set point event it starts in NONE mode with a 0.0 text.
     */
    val secondSetPointDescription = BasicAttribute(
        coroutineScope,
        BasicData(
            value = temperatureUnitConcept.formatLocalizedStringAbbr(secondSetPoint.data.value),
            mode = secondSetPoint.data.mode,
            concept = Concept.COOL_SET_POINT
        )
    ).apply {
        coroutineScope.launch {
            secondSetPoint.dataFlow.collect {
                setData(data.copy(
                    value = it.unit.formatLocalizedStringAbbr(it.value),
                    mode = it.mode,
                    concept = it.concept
                ))
            }
        }
    }

    /**
     * Each default falls back to 0.0 when the current logic has no second set point.
     */
    private fun updateSecondSetPoint(
        _value: Float = secondSetPointProperties?.temperature ?: 0.0f,
        _min: Float = secondSetPointProperties?.min ?: 0.0f,
        _max: Float = secondSetPointProperties?.max ?: 0.0f,
        _step: Float = secondSetPointProperties?.step ?: 0.0f,
        mode: AccessMode = secondSetPoint.data.mode
    ) {
        if (secondSetPoint.data.mode == AccessMode.NONE) return
        secondSetPoint.setData(secondSetPoint.data.copy(
            value = _value,
            min = _min,
            max = _max,
            step = _step,
            mode = mode,
        ))
    }

    /**
     * Built from the attribute values rather than the logic, so it includes UI edits; the logic's
     * changed decides which of them differ from its model.
     */
    override val changedData: EventDetailChange
        get() {
            val changedEventData = EventDetailChange(
                name = name.data.value,
                enabledState = enabledStateAttr.data.value,
                hours = timeOfDay.data.value.hour,
                minutes = timeOfDay.data.value.minute,
                firstSetPoint = firstSetPoint.data.value,
                secondSetPoint = secondSetPoint.data.value
            )
            return logic.access { it.changed(changedEventData) }
        }

    /**
     * Rebuilds the whole snapshot on every call.
     */
    override val isChanged: Boolean get() = changedData.isChanged

    /**
     * Each null field in new keeps the current logic's value. Set point limits are always taken
     * from the existing set points, so new can change only temperatures. For example,
     * new.secondSetPoint = 24.0 with no existing second set point still yields Single, and the
     * 24.0 is dropped.
     */
    override fun updateData(new: EventDetailChange) {
        val setPoint1 = firstSetPointProperties
        val setPoint2 = secondSetPointProperties

        val newName = new.name ?: logic.access { it.name }
        val newEnableState = new.enabledState ?: logic.access { it.enabledState }
        val newHours = new.hours ?: hours
        val newMinutes = new.minutes ?: minutes

        val newSetPoint1 = SetPointValues(new.firstSetPoint ?: setPoint1.temperature, setPoint1.min, setPoint1.max, setPoint1.step)
        val newSecondTemperature = new.secondSetPoint ?: secondSetPointProperties?.temperature

        // A dual set point mode needs both a second temperature and the existing second set point limits
        val newHvacSetPoints = if (newSecondTemperature != null && setPoint2 != null)
            HvacControlMode.Dual(
                newSetPoint1,
                SetPointValues(
                    newSecondTemperature,
                    setPoint2.min,
                    setPoint2.max,
                    setPoint2.step,
                ),
                logic.access { it.delta } ?: 1.0f)
        else HvacControlMode.Single(newSetPoint1)

        // href and temperatureScale are carried over unchanged, since EventDetailChange has no
        // fields for them.
        val newModel = EventDetailDataModel(
            href = eventDetailData.href,
            name = newName,
            enabledState = newEnableState,
            timeOfDay = LocalTime(newHours, newMinutes),
            temperatureScale = temperatureScale,
            setPointValues = newHvacSetPoints
        )

        // Only the logic is replaced. The attributes keep their current data, while getters such
        // as hours and firstSetPointProperties now return the new model's values.
        logic = IsolateState { HvacEventLogic(newModel) }
    }

    /**
     * Double dispatch lets the visitor handle this concrete event type.
     */
    override suspend fun accept(v: HvacVisitor) {
        v.visitEvent(this)
    }

}
