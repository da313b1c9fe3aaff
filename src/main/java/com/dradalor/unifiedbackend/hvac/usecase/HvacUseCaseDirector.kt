/*
 * Runs the HVAC screen flow in three steps: it lists the zones, opens one zone's daily schedules,
 * then opens one schedule's events for viewing or editing. Each step builds LAG objects and hands
 * them to the presenter. The presenter is held through a weak reference, so every presenter call
 * becomes a no-op once it has been collected. All fetching runs in coroutines on the supplied
 * scope. Callbacks passed into the LAGs chain the steps: a zone LAG calls showEditScheduleScreen,
 * and a schedule LAG calls the display-event lambda.
 */
package com.dradalor.unifiedbackend.hvac.usecase

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.IHvacZone
import com.dradalor.leap.common.model.IHvacZoneStatusExpanded
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.hvac.HvacEventHelper
import com.dradalor.unifiedbackend.hvac.HvacScheduleHelper
import com.dradalor.unifiedbackend.hvac.coordinator.HvacScheduleCoordinator
import com.dradalor.unifiedbackend.hvac.data.repository.HvacRepo
import com.dradalor.unifiedbackend.hvac.lag.HvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleDetailLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacStatusLAG
import com.dradalor.unifiedbackend.hvac.model.DailyScheduleModel
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailDataModel
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.localizedString
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import java.lang.ref.WeakReference
import java.time.DayOfWeek

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * allowEditSchedule is stored once and passed unchanged to the detail LAG and to every event LAG.
 */
class HvacUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val hvacRepo: HvacRepo,
    private val zoneRepo: IZoneRepo,
    presenter: IHvacUseCasePresenter,
    allowEditSchedule: Boolean
) {
    /**
     * Returns null after the presenter has been collected, and every caller uses ?. so updates are
     * then skipped.
     */
    private val presenter: IHvacUseCasePresenter?
        get() = _presenter.get()

    private val _presenter = WeakReference(presenter)

    private val alertPresenter: OverlayPresenterWrapper<IHvacUseCasePresenter>

    private val isEditable: Boolean

    init {
        // The alert wrapper gets the same weak reference, so alerts do not keep the presenter
        // alive either.
        this.alertPresenter = OverlayPresenterWrapper(_presenter)
        this.isEditable = allowEditSchedule
    }

    /**
     * Starts the leap count refresh, then launches two independent coroutines; nothing orders the
     * status subscription against the zone list fetch.
     */
    fun showHvacs() {
        Logger.info("Displaying hvacs")
        val leapCountLAG = HvacStatusLAG(hvacRepo, coroutineScope).also {
            it.refreshLeapCount()
        }

        coroutineScope.launch {
            // Subscribe to status updates
            val result = zoneRepo.subscribeToStatusUpdates()
            // A non-null result signals a failed subscription; it is only logged, and the zone
            // list is still shown.
            if (result != null) {
                Logger.error("async hvac zone updates won't work. failed to subscribe: $result")
            }
        }

        // If the status fetch fails, allHvacs is null and the presenter receives null rather than
        // an empty list. A zone whose HvacLAG constructor throws IllegalArgumentException is
        // dropped, so the list can be shorter than the fetched statuses. Other exception types are
        // not caught here.
        coroutineScope.launch {
            // Get all hvac zones
            val allHvacs = hvacRepo.getAllHvacStatus().getOrNull()?.mapNotNull { hvac ->
                try {
                    // Create all hvacLAGs
                    HvacLAG(hvac, zoneRepo, ::showEditScheduleScreen, coroutineScope, alertPresenter)
                } catch (e: IllegalArgumentException) {
                    Logger.error("Unable to create Hvac $e")
                    null
                }
            }

            presenter?.showListOfHvacs(leapCountLAG, allHvacs)
            presenter?.hideActivityIndicator()
        }
    }

    /**
     * Passed by reference into each HvacLAG, so selecting a zone opens that zone's schedules.
     */
    private fun showEditScheduleScreen(leapZoneStatusModel: IHvacZoneStatusExpanded) {
        Logger.info("Displaying the schedule screen")
        presenter?.showActivityIndicator()

        // Get all schedules for the zone
        coroutineScope.launch {
            // Builds one href-to-name map and shares it with every schedule LAG, with null names
            // becoming "". For example, schedules A named "Weekday" and B with no name give {A:
            // "Weekday", B: ""}. A failed fetch leaves allSchedules null.
            val allSchedules = hvacRepo.getAllDailySchedules(leapZoneStatusModel.zoneHref).getOrNull().let { schedules ->
                val scheduleNames = schedules?.associate { it.href to (it.Name ?: "") }?: emptyMap()

                // Each schedule's rename action writes the new name into its DailyScheduleModel
                // and forwards it to the attribute, which keeps the model and the displayed value
                // in step.
                schedules?.map { schedule ->
                    HvacScheduleLAG(
                        coroutineScope = coroutineScope,
                        schedule = DailyScheduleModel(
                            schedule.href,
                            schedule.Name ?: "",
                            schedule.EnabledState == EnabledState.Enabled
                        ),
                        scheduleNames = scheduleNames,
                        displayEventScreen = { dailySchedule, attribute, names ->
                            showDisplayEventScreen(
                                dailySchedule = dailySchedule,
                                leapZoneStatusModel = leapZoneStatusModel,
                                scheduleNames = names,
                                scheduleNameUpdateAction = { value ->
                                    dailySchedule.name = value
                                    attribute.input(value)
                                }
                            )
                        }
                    )
                }
            }

            presenter?.showListOfSchedules(leapZoneStatusModel.zone.name, allSchedules)
            presenter?.hideActivityIndicator()
        }
    }

    /**
     * Needs the zone's weekly schedule to show events. Without it, the method shows a generic
     * error and stops.
     */
    private fun showDisplayEventScreen(
        dailySchedule: DailyScheduleModel,
        leapZoneStatusModel: IHvacZoneStatusExpanded,
        scheduleNames: Map<DailyScheduleHref, String>,
        scheduleNameUpdateAction: ((String) -> Unit)
    ) {
        Logger.info("Displaying an event screen")
        presenter?.showActivityIndicator()
        coroutineScope.launch {
            // Can't get events if you don't have a weekly schedule
            val zone = zoneRepo.get(leapZoneStatusModel.zoneHref).getOrNull()
            // A null zone or a zone that is not an IHvacZone makes the cast throw; runCatching
            // turns that into null, which takes the same path as a missing weekly schedule.
            val weeklySchedule = runCatching { (zone as IHvacZone).hvacProperties.schedules?.weeklySchedule }.getOrNull()

            if(weeklySchedule == null) {
                Logger.error("Weekly schedules are null")
                // The indicator is hidden here because the early return skips the finally block
                // below.
                presenter?.hideActivityIndicator()
                showErrorNotice(null)
                return@launch
            }

            // Events that fail conversion are dropped. A failed fetch leaves null, which later
            // becomes an empty event list.
            val events = hvacRepo.getAllDailyEvents(dailySchedule.href).getOrNull()?.mapNotNull { event ->
                try {
                    // Create HVAC Events
                    HvacEventHelper.getEventDetailModel(event, leapZoneStatusModel.zone)
                } catch (e: IllegalArgumentException) {
                    Logger.error("Unable to create HvacEvent $e")
                    null
                }
            }

            try {
                // One coordinator is shared by the detail LAG and every event LAG, so their saves
                // report through this single pair of listeners.
                val hvacScheduleCoordinator = HvacScheduleCoordinator(hvacRepo, coroutineScope).apply {
                    startListener = {
                        Logger.info("Starting HVAC save coordinator.")
                        presenter?.showActivityIndicator()
                    }

                    // On success the screen is dismissed; on failure only the indicator is hidden.
                    completionListener = { status ->
                        Logger.info("Completed HVAC save coordinator. Success = $status.")
                        presenter?.hideActivityIndicator()
                        if (status) {
                            presenter?.dismissLAG()
                        }
                    }
                }

                // Create a detail header for the hvac schedules
                val scheduleDetailModel = ScheduleDetailDataModel(
                    dailySchedule.href,
                    dailySchedule.name,
                    weeklySchedule.href,
                    HvacScheduleHelper.getDailyScheduleDays(dailySchedule, weeklySchedule)
                )

                // Maps each weekday to the name of its assigned daily schedule. For example, days
                // {MONDAY: A, SATURDAY: C} with names {A: "Weekday"} give {MONDAY: "Weekday",
                // SATURDAY: null}, because C is not in the map.
                val scheduleNamesMap = weeklySchedule.days.map { it.key to scheduleNames[it.value] }.toMap()

                // Create HVAC Event LAGs
                val allHvac = events?.map { event ->
                    HvacEventLAG(
                        coroutineScope = coroutineScope,
                        eventDetailData = event,
                        isEditable = isEditable,
                        coordinator = hvacScheduleCoordinator)
                } ?: emptyList()

                // Day selection is routed to the confirmation alert, and the detail LAG's errors
                // pass their bad-request flag to showErrorNotice.
                presenter?.showEditSchedule(
                    HvacScheduleDetailLAG(
                        coroutineScope = coroutineScope,
                        scheduleDetailData = scheduleDetailModel,
                        isEditable = isEditable,
                        coordinator = hvacScheduleCoordinator,
                        scheduleNameUpdateAction = scheduleNameUpdateAction,
                        scheduleNames = scheduleNamesMap,
                        onDaySelectedAction = { day, originalName, currentName, selectDays ->
                            showRemoveScheduleDayNotice(day, originalName, currentName, selectDays)
                        },
                        errorListener = { isBadRequest -> showErrorNotice(isBadRequest) }
                    ), allHvac
                )

            } catch (e: Exception) {
                // Any failure building the screen is logged and a generic error notice is shown.
                Logger.error("Unable to create HvacScheduleDetail: $e")
                // Null selects the generic message.
                showErrorNotice(null)
            } finally {
                // Runs after both the shown screen and the caught exception, so the indicator
                // shown at the start is always cleared on these paths.
                presenter?.hideActivityIndicator()
            }
        }
    }

    /**
     * Asks whether a day that belongs to another schedule should move to this one. Yes runs
     * selectDaysAction, and No does nothing.
     */
    internal fun showRemoveScheduleDayNotice(
        day: DayOfWeek,
        originalScheduleName: String,
        currentScheduleName: String,
        selectDaysAction: () -> Unit
    ) {
        val basicAlert = BasicAlert.createNoNeutral(
            message = L10n.alertMessageDayInAnotherHvacSchedule(
                day.localizedString(), originalScheduleName, currentScheduleName
            ),
            positiveAction = AlertAction(L10n.btnTitleYes(), AlertActionStyle.DEFAULT, selectDaysAction),
            negativeAction = AlertAction(L10n.btnTitleNo(), AlertActionStyle.CANCEL, {}), // NoOp
            presenter = alertPresenter
        )
        basicAlert.show()
    }

    internal fun showErrorNotice(errorIsBadRequest: Boolean?) {
        // Only true selects the invalid-parameter text; both false and null fall through to the
        // generic message.
        val message = if (errorIsBadRequest == true)
            L10n.alertMessageInvalidParameter()
        else
            L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()
        // The single OK action does nothing beyond what BasicAlert itself does on a tap.
        val basicAlert = BasicAlert.ok(
            message = message,
            presenter = alertPresenter,
            action = { } // NoOp
        )
        basicAlert.show()
    }
}
