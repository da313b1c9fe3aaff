/*
 * Presents one HVAC daily schedule as three live attributes: an editable name, a multi-select of
 * active weekdays and a save action. The stored name and days live in an isolated
 * HvacScheduleDetailLogic, which seeds the attributes and receives their current values when
 * changedData is read. Selecting a day that scheduleNames gives a name to goes through
 * onDaySelectedAction before it is applied. The coordinator triggers saves and visits this object
 * through accept, and save replies return through updateData, which rebuilds the logic from a
 * merged model.
 */
package com.dradalor.unifiedbackend.hvac.lag

import co.touchlab.stately.isolate.IsolateState
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.hvac.coordinator.HvacScheduleCoordinator
import com.dradalor.unifiedbackend.hvac.coordinator.visitor.HvacVisitor
import com.dradalor.unifiedbackend.hvac.logic.HvacScheduleDetailLogic
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailChange
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailDataModel
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.MultiSelectListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.MultiSelectListAttributeData
import kotlinx.coroutines.CoroutineScope
import java.time.DayOfWeek

class HvacScheduleDetailLAG(
    coroutineScope: CoroutineScope,
    override val scheduleDetailData: ScheduleDetailDataModel,
    isEditable: Boolean,
    private val coordinator: HvacScheduleCoordinator? = null,
    val scheduleNameUpdateAction: ((String) -> Unit)? = null,
    private val scheduleNames: Map<DayOfWeek, String?>,
    private val onDaySelectedAction: (DayOfWeek, String, String, () -> Unit) -> Unit = { _, _, _, _ -> },
    val errorListener: ((Boolean?) -> Unit)? = null
) : IHvacScheduleDetailLAG() {

    // A var because updateData swaps in a fresh logic instance instead of mutating the current
    // one.
    private var logic = IsolateState { HvacScheduleDetailLogic(scheduleDetailData) }

    // Attribute indexes are positions in this list, with Sunday at 0, not DayOfWeek ordinals; for
    // example, index 1 is MONDAY and index 6 is SATURDAY.
    val allDays = listOf(
        DayOfWeek.SUNDAY,
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY,
        DayOfWeek.SATURDAY
    )

    private val initialAttributesMode = if (isEditable) AccessMode.RW else AccessMode.R

    init {
        // Registers this group with the coordinator so that save can reach it. This runs before
        // the attribute properties further down are initialized.
        coordinator?.add(this)
    }

    override suspend fun accept(v: HvacVisitor) {
        v.visitSchedule(this)
    }

    override fun setEditMode(mode: Boolean, discardChanges: Boolean) {}

    override val changedData: ScheduleDetailChange
        get() {
            val name = nameAttribute.data.value
            // Turns the selected indexes back into days; {0, 5} becomes {SUNDAY, FRIDAY}.
            // Comparing them with the stored values is left to the logic.
            val days = daysAttribute.data.value.map { index -> allDays[index] }.toSet()
            val changed = ScheduleDetailChange(name, days)
            return logic.access { it.changed(changed) }
        }

    override val isChanged: Boolean
        get() = changedData.isChanged()

    internal val daySelection: Set<Int>
        get() = days.mapTo(HashSet()) { day -> allDays.indexOf(day) }

    internal val days: Set<DayOfWeek>
        get() = logic.access { it.scheduleDays }

    internal val name: String
        get() = logic.access { it.scheduleName }

    internal fun onDaysSelected(selectedDays: Set<Int>) {
        // A newly selected day that is not yet part of this schedule but belongs to another
        // schedule needs confirmation before the selection is applied.
        selectedDays.subtract(daysAttribute.data.value).firstOrNull()
            ?.let { index ->
                logic.access {
                    // A day that is already stored for this schedule, deselected and then picked
                    // again, needs no confirmation.
                    if (it.scheduleDays.contains(allDays[index])) null
                    else index
                }
            }?.let { indexToEnable ->
                scheduleNames[allDays[indexToEnable]]?.let { nameToEnable ->
                    onDaySelectedAction(
                        allDays[indexToEnable],
                        nameToEnable,
                        name,
                    ) { updateScheduleDaysAttr(selectedDays) }
                    // Returning here means the selection is applied only when the callback runs.
                    return
                }
            }

        updateScheduleDaysAttr(selectedDays)
    }

    // The name and the days are saved at once (HvacSaveVisitor), and each reply updates from its
    // own thread: one update at a time, so neither puts back the value that the other replaced.
    @Synchronized
    override fun updateData(new: ScheduleDetailChange) {
        // A null field in the change keeps the value from the current logic, not from the
        // attribute.
        val name = new.name ?: name
        scheduleNameUpdateAction?.invoke(name)

        val days = new.days ?: logic.access { it.scheduleDays }
        val model =
            ScheduleDetailDataModel(
                dailyScheduleHref = scheduleDetailData.dailyScheduleHref,
                dailyScheduleName = name,
                weeklyScheduleHref = scheduleDetailData.weeklyScheduleHref,
                weekdays = days
            )
        // Only the logic is replaced. The attributes still show their old values until the update
        // functions are called, and their defaults then read from this new logic.
        logic = IsolateState { HvacScheduleDetailLogic(model) }
    }

    override fun showError(isBadRequest: Boolean?) {
        errorListener?.invoke(isBadRequest)
    }

    override fun showCancelNotice() {
        // Not implemented
    }

    // With no arguments, this resets the list to the stored days and keeps the current access
    // mode.
    internal fun updateScheduleDaysAttr(
        scheduleDays: Set<Int> = daySelection,
        mode: AccessMode = daysAttribute.data.mode
    ) {
        daysAttribute.setData(daysAttribute.data.copy(
            value = scheduleDays,
            mode = mode
        ))
    }

    internal fun updateScheduleNameAttr(
        scheduleName: String = name,
        mode: AccessMode = nameAttribute.data.mode
    ) {
        // A hidden name attribute is never rewritten.
        if (nameAttribute.data.mode == AccessMode.NONE) {
            return
        }
        // The attribute takes the logic's validated form of the input, not the raw text.
        val name = logic.access { it.getValidatedName(scheduleName) }

        nameAttribute.setData(nameAttribute.data.copy(
            value = name,
            mode = mode
        ))
    }

    // Initializing this reads name and daySelection, so logic and allDays must stay declared above
    // these attributes.
    val nameAttribute = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = name,
            mode = initialAttributesMode,
            concept = Concept.NAME
        ),
        uiChange = { updateScheduleNameAttr(it) },
    )

    val daysAttribute = MultiSelectListAttribute(
        observerScope = coroutineScope,
        data = MultiSelectListAttributeData(
            value = daySelection,
            list = allDays,
            mode = initialAttributesMode,
            concept = Concept.ACTIVE_DAYS
        ),
        uiChange = ::onDaysSelected,
    )

    val saveActionAttribute = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = if (isEditable) AccessMode.RW else AccessMode.NONE,
            concept = Concept.SAVE
        ),
        uiChange = {
            coordinator?.save()
        },
    )
}
