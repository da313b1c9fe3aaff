/*
 * Saves the edits held by HVAC event and schedule objects through the repository, then writes the
 * values the server returns back into those objects. visitEvent turns only the changed fields into
 * one DailyEventUpdate and sends it through updateEvent. visitSchedule saves a new name and a new
 * set of weekdays as two separate async requests inside one coroutine scope. A caught LeapError is
 * not rethrown; it sets errorIsBadRequest, which a caller can read after a visit.
 */
package com.dradalor.unifiedbackend.hvac.coordinator.visitor

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.DailyEventActionUpdate
import com.dradalor.leap.common.model.DailyEventUpdate
import com.dradalor.leap.common.model.DailyScheduleUpdate
import com.dradalor.leap.common.model.DualSetPointHvacAssignmentUpdate
import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.common.model.EventTimeOfDay
import com.dradalor.leap.common.model.SingleSetPointHvacAssignmentUpdate
import com.dradalor.leap.common.model.WeeklyScheduleUpdate
import com.dradalor.leap.common.response.LeapError
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.datamodel.ExplicitOptional
import com.dradalor.leap.zone.hvac.TemperatureScaleFloatModel
import com.dradalor.leap.zone.hvac.constants.ActionType
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.hvac.HvacScheduleHelper
import com.dradalor.unifiedbackend.hvac.data.repository.IHvacRepo
import com.dradalor.unifiedbackend.hvac.lag.IHvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.IHvacScheduleDetailLAG
import com.dradalor.unifiedbackend.hvac.model.EventDetailChange
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailChange
import com.dradalor.unifiedbackend.logger.Logger

import java.time.DayOfWeek

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class HvacSaveVisitor(private val repository: IHvacRepo) : HvacVisitor {
    /**
     * Stays null until a LeapError is caught. It then becomes true only when the error is a
     * LeapExceptionResponse with status BadRequest, and false for any other LeapError. It is never
     * reset here, so an earlier failure's value remains after a later success, and the last
     * failure to be caught decides it.
     */
    internal var errorIsBadRequest: Boolean? = null

    // Selected days point at the daily schedule, deselected days are cleared, all other days stay unchanged.
    private fun getDailyScheduleSelection(
        currentDay: DayOfWeek,
        selectedDays: Set<DayOfWeek>,
        unselectedDays: Set<DayOfWeek>,
        dailyScheduleHref: DailyScheduleHref
    ): ExplicitOptional<LeapResource<DailyScheduleHref>?> = when {
        // Example: for MONDAY with selectedDays {MONDAY}, the day gets a resource pointing at the
        // given daily schedule. The selected check comes first, so it wins for a day found in both
        // sets.
        currentDay in selectedDays -> ExplicitOptional.Present(LeapResource<DailyScheduleHref>(dailyScheduleHref))
        currentDay in unselectedDays -> ExplicitOptional.Present(null)
        else -> ExplicitOptional.Absent
    }

    private suspend fun updateEvent(e: IHvacEventLAG, update: DailyEventUpdate) {
        try {
            // getOrThrow rethrows a failed result, and the catch below handles it if it is a
            // LeapError. A null body skips the write-back and leaves the local object as it was.
            repository.updateDailyEvent(e.eventDetailData.href, update).getOrThrow()?.let { event ->
                val name = event.name
                val isEnabled = event.enabledState == EnabledState.Enabled
                val hours = event.timeOfDay?.fixedTime?.hour
                val minutes = event.timeOfDay?.fixedTime?.minute
                // The heat value is taken from the first setpoint of whichever assignment the
                // action type names. Any other action type, or a missing action, gives null.
                val heatSetpoint = event.action?.run {
                    when (actionType) {
                        ActionType.SingleSetPointHVACAssignment -> singleSetPointHvacAssignment?.singleSetPoints?.firstOrNull()?.value
                        ActionType.DualSetPointHVACAssignment -> dualSetPointHvacAssignment?.dualSetPoints?.firstOrNull()?.heating
                        else -> null
                    }
                }
                // takeIf keeps the cooling value only for dual-setpoint actions, so a dual
                // assignment attached to a single-setpoint action is not reported.
                val coolSetpoint = event.action?.dualSetPointHvacAssignment?.dualSetPoints?.firstOrNull()?.cooling.takeIf { event.action?.actionType == ActionType.DualSetPointHVACAssignment }
                // The local event is refreshed from the server's reply, not from the values that
                // were sent.
                e.updateData(
                    EventDetailChange(
                        name = name,
                        enabledState = isEnabled,
                        hours = hours,
                        minutes = minutes,
                        firstSetPoint = heatSetpoint,
                        secondSetPoint = coolSetpoint
                    )
                )
            }
        } catch (error: LeapError) {
            Logger.error("Updating Hvac Event failed with error: $error")
            // Errors that are not LeapError are not caught here and propagate to the caller of
            // visitEvent.
            errorIsBadRequest = (error as? LeapExceptionResponse)?.statusCode == LeapExceptionStatusCode.BadRequest
        }
    }

    override suspend fun visitEvent(eventLAG: IHvacEventLAG) {
        val data = eventLAG.changedData
        val eventTemperatureScale = eventLAG.eventDetailData.temperatureScale
        // An action is built only when firstSetPoint changed; a changed secondSetPoint on its own
        // sends no action. A non-null secondSetPoint selects the dual-setpoint form with heating
        // first and cooling second.
        val actionUpdate = data.firstSetPoint?.toFloat()?.let { firstSetPoint ->
            val secondSetPoint = data.secondSetPoint
            if (secondSetPoint != null) {
                DailyEventActionUpdate(
                    actionType = ActionType.DualSetPointHVACAssignment,
                    dualSetPointHvacAssignment = DualSetPointHvacAssignmentUpdate(
                        heatingSetPoint = TemperatureScaleFloatModel(
                            f = if (eventTemperatureScale == TemperatureScale.Fahrenheit) firstSetPoint else null,
                            c = if (eventTemperatureScale == TemperatureScale.Celsius) firstSetPoint else null
                        ),
                        coolingSetPoint = TemperatureScaleFloatModel(
                            f = if (eventTemperatureScale == TemperatureScale.Fahrenheit) secondSetPoint else null,
                            c = if (eventTemperatureScale == TemperatureScale.Celsius) secondSetPoint else null
                        )
                    )
                )
            } else {
                // With no second setpoint, the single-setpoint form is sent.
                DailyEventActionUpdate(
                    actionType = ActionType.SingleSetPointHVACAssignment,
                    singleSetPointHvacAssignment = SingleSetPointHvacAssignmentUpdate(
                        TemperatureScaleFloatModel(
                            f = if (eventTemperatureScale == TemperatureScale.Fahrenheit) data.firstSetPoint else null,
                            c = if (eventTemperatureScale == TemperatureScale.Celsius) data.firstSetPoint else null
                        )
                    )
                )
            }
        }

        // A time is sent when either part changed, and the missing part comes from the stored
        // time. Example: hours 7, minutes null, stored 6:30 gives 7:30.
        val timeOfDayUpdate = if (data.hours == null && data.minutes == null) {
            null
        } else {
            EventTimeOfDay(
                null,
                fixedTime = EventFixedTime(
                    hour = data.hours ?: eventLAG.eventDetailData.timeOfDay.hour,
                    minute = data.minutes ?: eventLAG.eventDetailData.timeOfDay.minute
                )
            )
        }

        // A null enabledState means the flag was not changed and maps to null, so it is left out
        // of the request.
        val enabledState = data.enabledState?.let { isEnabled -> if (isEnabled) EnabledState.Enabled else EnabledState.Disabled }

        // No request is sent when none of the three parts changed.
        if (actionUpdate != null || timeOfDayUpdate != null || enabledState != null) {
            Logger.info("Sending event request")
            updateEvent(
                eventLAG,
                DailyEventUpdate(
                    enabledState = enabledState,
                    timeOfDay = timeOfDayUpdate,
                    action = actionUpdate
                )
            )
        }
    }

    override suspend fun visitSchedule(scheduleLAG: IHvacScheduleDetailLAG) {
        val changedData = scheduleLAG.changedData

        coroutineScope {
            val saveName = async {
                // The name save is skipped when the name was not changed.
                val name = changedData.name ?: return@async
                try {
                    repository.updateDailySchedule(
                        href = scheduleLAG.scheduleDetailData.dailyScheduleHref,
                        schedule = DailyScheduleUpdate(name)
                    ).getOrThrow()?.let {
                        // Only the name returned by the server is written back; days is passed as
                        // null.
                        scheduleLAG.updateData(ScheduleDetailChange(name = it.Name, days = null))
                    }
                } catch (error: LeapError) {
                    // This failure is not logged, unlike the event path.
                    errorIsBadRequest = (error as? LeapExceptionResponse)?.statusCode == LeapExceptionStatusCode.BadRequest
                }
            }

            val saveDays = async {
                val selectedDays = changedData.days ?: return@async
                // Days the schedule has now but were not selected. Example: weekdays {MON, TUE,
                // WED} and selected {TUE, THU} give unselected {MON, WED}. THU and TUE then point
                // at this daily schedule, MON and WED are cleared, and the rest are Absent.
                val unselectedDays = scheduleLAG.scheduleDetailData.weekdays subtract selectedDays
                val currentDailyScheduleHref = scheduleLAG.scheduleDetailData.dailyScheduleHref
                val weeklyScheduleUpdate = WeeklyScheduleUpdate(
                    Sunday = getDailyScheduleSelection(DayOfWeek.SUNDAY, selectedDays, unselectedDays, currentDailyScheduleHref),
                    Monday = getDailyScheduleSelection(DayOfWeek.MONDAY, selectedDays, unselectedDays, currentDailyScheduleHref),
                    Tuesday = getDailyScheduleSelection(DayOfWeek.TUESDAY, selectedDays, unselectedDays, currentDailyScheduleHref),
                    Wednesday = getDailyScheduleSelection(DayOfWeek.WEDNESDAY, selectedDays, unselectedDays, currentDailyScheduleHref),
                    Thursday = getDailyScheduleSelection(DayOfWeek.THURSDAY, selectedDays, unselectedDays, currentDailyScheduleHref),
                    Friday = getDailyScheduleSelection(DayOfWeek.FRIDAY, selectedDays, unselectedDays, currentDailyScheduleHref),
                    Saturday = getDailyScheduleSelection(DayOfWeek.SATURDAY, selectedDays, unselectedDays, currentDailyScheduleHref)
                )

                try {
                    repository.updateWeeklySchedule(
                        href = scheduleLAG.scheduleDetailData.weeklyScheduleHref,
                        schedule = weeklyScheduleUpdate
                    ).getOrThrow()?.let { weeklySchedule ->
                        scheduleLAG.updateData(ScheduleDetailChange(name = null, days = HvacScheduleHelper.getDailyScheduleDays(scheduleLAG.scheduleDetailData.dailyScheduleHref, weeklySchedule)))
                    }
                } catch (error: LeapError) {
                    // Because both async blocks write this flag, the block that fails last sets
                    // the final value.
                    errorIsBadRequest = (error as? LeapExceptionResponse)?.statusCode == LeapExceptionStatusCode.BadRequest
                }
            }
            // Waits for both saves to finish. If one throws something other than a LeapError,
            // coroutineScope cancels the other and rethrows.
            listOf(saveName, saveDays).awaitAll()
        }
    }
}
