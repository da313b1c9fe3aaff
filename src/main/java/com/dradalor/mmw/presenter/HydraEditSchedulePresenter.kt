/*
 * Drives an edit screen for one existing scheduled event, starting from the EventDataModel it was
 * given and the programming model loaded from that model's href. start fills the view from the
 * model and then calls fetchProgrammingModel, which works in presenterScope, sets the shared-scene
 * and dual-action flags, and fills in the type row and programming summary. The row click handlers
 * put a transformed Event into ApplicationCache and launch an editor with a request code.
 * onActivityResult then reloads the stored Event and copies the edited fields back into the same
 * model, so later transforms and the final name save use the edited values. Deletion and renaming
 * each run one repository call in a coroutine and close the screen on success or on error.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.ScheduleDaysActivity
import com.dradalor.mmw.activity.ScheduleSceneTimeActivity
import com.dradalor.mmw.activity.SelectScheduleDateActivity
import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.common.helper.EventDateFormatHelper
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.SelectAreaFragment
import com.dradalor.mmw.helper.ScheduleHelper
import com.dradalor.mmw.helper.TweakProgrammingHelper
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.helper.analytics.SchedulesAnalyticsHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.EditScheduleContract
import com.dradalor.mmw.repositories.EditScheduleRepo
import com.dradalor.mmw.repositories.EditTweakingRepo
import com.dradalor.mmw.schedule.usecase.strategy.IScheduleStringResourceStrategy
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory
import com.dradalor.mmw.transformer.EventDataModelToEventTransformer
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Presenter for the Edit Schedule screen.
 */
@StabilityInferred(parameters = 0)
class HydraEditSchedulePresenter(
    private val context: Context,
    private val origEventDataModel: EventDataModel,
    private val repo: EditTweakingRepo = EditTweakingRepo(context)
) : EditScheduleContract.Presenter(Dispatchers.Main) {

    /**
     * Loaded once at construction; fetch, delete analytics, preset lookup and the info message all
     * share this same instance, so whatever the repo fetches into it is seen by all of them.
     */
    private val programmingModel = ProgrammingModel.load(origEventDataModel.programmingModelHref)
    private val transformer = EventDataModelToEventTransformer()
    /**
     * Assigned only in start; deleteEvent, onDeletePressed and testEvent read it, so calling them
     * before start throws UninitializedPropertyAccessException.
     */
    private lateinit var stringStrategy: IScheduleStringResourceStrategy
    /**
     * Both flags stay false until the fetch coroutine sets them, so a device row click made before
     * the fetch finishes passes false to SelectAreaFragment.
     */
    private var _isDualAction: Boolean = false
    private var _isSharedScene: Boolean = false
    private val features = SharedIOManager.getInstance().system.features

    override fun start(view: EditScheduleContract.View) {
        super.start(view)

        stringStrategy = ScheduleStrategyFactory.generateStrategy(Project.load())

        // Name editing needs both the model's own flag and the editTimeclocks feature; with the
        // feature off, the name is fixed even when the model allows edits.
        view.enableNameEditing(origEventDataModel.nameEditable && features.editTimeclocks.satisfied())
        view.enableTimeEditing(origEventDataModel.timeEditable)
        view.enableDateEditing(origEventDataModel.dateEditable)
        view.displayEventName(origEventDataModel.eventName)
        // Device editing is the inverse of canBeDisabled, so a model that can be disabled opens
        // with device editing turned off.
        view.enableDevicesEditing(!origEventDataModel.canBeDisabled)
        view.showEnableRow(origEventDataModel.showEnableStateRow)
        view.showDeleteScheduleButton(origEventDataModel.canBeDeleted)
        view.setActionBarButtonTitle(context.getString(stringStrategy.editHeader))
        view.setDestructiveButtonTitle(context.getString(stringStrategy.delete))

        // Runs after showDeleteScheduleButton, so with the feature off the button is hidden even
        // when canBeDeleted is true.
        if (!features.editTimeclocks.satisfied()) {
            view.hideDeleteButton()
        }

        // set schedule dates/days row
        if (origEventDataModel.scheduletype == ScheduleType.ByDate) {
            // ByDate gets the "dates" header; every other schedule type, DayOfWeek included, falls
            // through to the "days" header.
            view.setEventDateRowTitle(context.getString(R.string.header_schedule_scene_dates))
        } else {
            view.setEventDateRowTitle(context.getString(R.string.header_schedule_scene_days))
        }

        // The row text comes from the Event built by the transformer, not from the model's raw
        // fields, so it stays in step with what onActivityResult copies back later.
        view.setEventDateRowValue(
            EventDateFormatHelper.formatDate(
                context.applicationContext,
                transformer.transform(origEventDataModel)
            )
        )

        // set schedule time
        when (TimeEventTypeEnum.valueOf(origEventDataModel.eventType)) {
            // valueOf throws IllegalArgumentException when eventType names no constant; FixedTime
            // needs non-null hours and minutes, and Astronomic needs non-null offset and type, or
            // the !! throws; any other type leaves the time row untouched.
            TimeEventTypeEnum.FixedTime -> view.displayEventTime(
                EventDateFormatHelper.convertTimeTo24HoursOr12HourFormat(
                    context,
                    origEventDataModel.hours!!,
                    origEventDataModel.minutes!!
                )
            )
            TimeEventTypeEnum.Astronomic -> view.displayEventTime(
                EventDateFormatHelper.formatAstronomicTime(
                    context.applicationContext,
                    origEventDataModel.astronomicOffset!!,
                    origEventDataModel.astronomicType!!,
                    false
                )
            )
            else -> {}
        }

        // Called last, so the fetch's progress bar and its later row updates come after the static
        // rows above are already in place.
        fetchProgrammingModel()
    }

    override fun deleteEvent() {
        // The progress text comes from the schedule strategy, which is why stringStrategy must
        // already be set.
        view?.showProgressBar(stringStrategy.deleteProgress)

        presenterScope.launch {
            try {
                // This local EditScheduleRepo shadows the EditTweakingRepo field; deleting and
                // renaming go through this class, and fetching goes through the field.
                val repo = EditScheduleRepo(context)
                repo.deleteEvent(origEventDataModel.eventHref)

                // Analytics for Schedule Deletion
                ScenesAnalyticsHelper().tagSceneDeleted(
                    ScenesAnalyticsHelper.SceneTypeEnum.Scheduled,
                    programmingModel
                )

                // The progress bar is hidden and the screen closed only after both the delete and
                // the analytics tag return; an exception from either one goes to the catch blocks
                // instead.
                view?.hideProgressBar()
                view?.exitScreen()
            } catch (e: CancellationException) {
                // On the JVM this CancellationException is also what coroutine cancellation and
                // timeouts throw, so both cases land here; both branches show the same message,
                // and only the log text differs.
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to delete event. Operation timed out.",
                    e
                )
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_deleting_scene))
            } catch (e: Exception) {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to delete event.",
                    e
                )
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_deleting_scene))
            }
        }
    }

    /**
     * Fetches the programming model definition into the shared programmingModel and then derives
     * the screen state that depends on it; any exception shows an error and exits rather than
     * leaving a half-filled screen.
     */
    @VisibleForTesting
    fun fetchProgrammingModel() {
        view?.showProgressBar(R.string.progress_message_loading)

        presenterScope.launch {
            try {
                repo.fetchProgrammingModel(programmingModel)

                // A model with no programmable preset counts as not shared; otherwise
                // TweakProgrammingHelper checks the preset, and a null result also becomes false.
                val presetHref = SceneProgrammingHelper.getProgrammablePreset(programmingModel)?.let {
                    TweakProgrammingHelper.checkIfEditingSharedScenePreset(it, repo)
                } ?: false
                _isSharedScene = presetHref

                val programmingModelTypeEnum =
                    ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType)

                // An unsupported type locks device editing and shows the type row; otherwise the
                // summary is shown only when the feature flag is on and a preset href exists.
                if (repo.checkForUnsupportedProgrammingModel(programmingModelTypeEnum)) {
                    handleUnsupportedProgrammingModel()
                } else {
                    if (FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled) {
                        getPresetHref()?.let {
                            view?.showProgrammingSummary(it)
                        }
                    }
                }

                // The type is parsed again from the model; the flag is only ever set to true here
                // and is never reset, so one dual-action fetch keeps it true for the life of this
                // presenter.
                if (ProgrammingModelTypeEnum.safeValueOf(programmingModel.programmingModelType) == ProgrammingModelTypeEnum.DualActionProgrammingModel) {
                    _isDualAction = true
                }

                LutLog.d(
                    LOGGER_TAG,
                    "Got the programming model definition."
                )

                view?.setTypeRow(
                    context.getString(R.string.lbl_type),
                    repo.getProgrammableActionString(programmingModel)
                )

                view?.hideProgressBar()
                // The shared-scene warning is shown after the progress bar is hidden, so the alert
                // is not covered by the loading indicator.
                if (_isSharedScene) {
                    view?.showAlertDialog(
                        context.getString(R.string.alert_title_error),
                        context.getString(R.string.alert_message_shared_scene_tweaking)
                    )
                }
            } catch (e: CancellationException) {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to fetch programming models. Operation timed out.",
                    e
                )
                // Fetch failures exit the screen whatever their cause, because the type row and
                // the flags would otherwise stay unset.
                view?.showErrorAndExit(context.getString(R.string.timeout_default_message))
            } catch (e: Exception) {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to fetch programming models.",
                    e
                )
                view?.showErrorAndExit(context.getString(R.string.timeout_default_message))
            }
        }
    }

    /**
     * Returns null when programmingModel has no programmable preset; it is read both inside the
     * fetch and by callers after it.
     */
    fun getPresetHref(): String? {
        val presetHref = SceneProgrammingHelper.getProgrammablePreset(programmingModel)
        return presetHref?.href
    }

    /**
     * Taken from the same programmingModel instance, so the message reflects whatever the fetch
     * has loaded so far.
     */
    override fun getProgrammingInfoMessage(): String? =
        repo.getProgrammableActionDialogMessage(programmingModel)

    /**
     * Used for programming model types the repo reports as unsupported: devices can't be edited,
     * but the type row is still shown as a summary.
     */
    @VisibleForTesting
    fun handleUnsupportedProgrammingModel() {
        view?.enableDevicesEditing(false)

        // Allow Type to be summarized
        view?.showTypeRow(true)
    }

    fun isDualAction() = _isDualAction

    fun isSharedScene() = _isSharedScene

    /**
     * Ignores the result code and any request code other than the three below; each branch reloads
     * the stored Event by href and leaves the model and view unchanged when Event.load returns
     * null.
     */
    override fun onActivityResult(requestCode: Int) {

        when (requestCode) {
            REQUEST_CODE_EDIT_TIME -> {
                // update model with new time
                Event.load(origEventDataModel.eventHref)?.let {
                    // eventType is copied before the switch, so a time edit that moves between
                    // fixed and astronomic updates the model's type along with its values.
                    origEventDataModel.eventType = it.eventType
                    when (TimeEventTypeEnum.valueOf(it.eventType)) {
                        TimeEventTypeEnum.FixedTime -> {
                            origEventDataModel.hours = it.hours
                            origEventDataModel.minutes = it.minutes
                            view?.displayEventTime(
                                EventDateFormatHelper.convertTimeTo24HoursOr12HourFormat(
                                    context,
                                    it.hours,
                                    it.minutes
                                )
                            )
                        }
                        TimeEventTypeEnum.Astronomic ->
                        {
                            origEventDataModel.astronomicOffset = it.astronomicOffset
                            origEventDataModel.astronomicType = it.astronomicType
                            view?.displayEventTime(
                                EventDateFormatHelper.formatAstronomicTime(
                                    context.applicationContext,
                                    it.astronomicOffset,
                                    it.astronomicType,
                                    false
                                )
                            )
                        }
                        else -> {}
                    }
                }
            }

            REQUEST_CODE_EDIT_DAYS, REQUEST_CODE_EDIT_DATES -> {
                // update model with new days/dates
                Event.load(origEventDataModel.eventHref)?.let {
                    // All five date fields are copied together, so the transformed Event used for
                    // the row text and for a later name save carries the edited days or dates.
                    origEventDataModel.weekDaysEnum = it.selectedDays
                    origEventDataModel.lutDateList = it.allExecutionDates
                    origEventDataModel.allExceptionDates = it.allExceptionDates
                    origEventDataModel.startDate = it.startDate
                    origEventDataModel.endDate = it.endDate

                    view?.setEventDateRowValue(
                        EventDateFormatHelper.formatDate(
                            context.applicationContext,
                            transformer.transform(origEventDataModel)
                        )
                    )
                }
            }
        }
    }

    /**
     * With no attached view there is no name to compare, so it only logs and returns without
     * closing anything.
     */
    override fun onBackPressed() {
        val view = this.view

        if (view == null) {
            LutLog.d(LOGGER_TAG, "view is null")
            return
        }
        val eventName = view.getEventName()
        // An unchanged name exits at once; a changed name goes through validation, and exit only
        // happens after the save succeeds.
        val isNameChanged = ScheduleHelper.isNameChanged(origEventDataModel.eventName, eventName)

        if (isNameChanged) {
            validateAndSaveEventName(view.getEventName())
        } else {
            view.exitScreen()
        }
    }

    /**
     * Before the editor is launched, the current model is transformed and stored in
     * ApplicationCache under "created_scene"; the request code tells onActivityResult which fields
     * to reload when the editor returns.
     */
    override fun onDaysRowClick() {
        if (features.editTimeclocks.satisfied()) {
            ApplicationCache.getInstance().put(
                "created_scene",
                EventDataModelToEventTransformer().transform(origEventDataModel)
            )

            when (origEventDataModel.scheduletype) {
                ScheduleType.ByDate -> view?.launchActivityWithResult(
                    SelectScheduleDateActivity.getIntent(
                        context,
                        true,
                        SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXECUTION_DATES
                    ),
                    REQUEST_CODE_EDIT_DATES
                )
                // Schedule types other than ByDate and DayOfWeek are only logged, and nothing is
                // launched.
                ScheduleType.DayOfWeek -> view?.launchActivityWithResult(
                    ScheduleDaysActivity.getIntent(
                        context,
                        true
                    ),
                    REQUEST_CODE_EDIT_DAYS
                )

                else -> LutLog.e(
                    LOGGER_TAG,
                    "Unable to edit event due to Unsupported event type."
                )
            }
        } else {
            view?.showAlertDialog(
                context.getString(R.string.alert_message_coming_soon),
                context.getString(R.string.alert_message_feature_unavailable),
            )
        }
    }

    /**
     * deleteEvent runs only from the confirm callback; choosing cancel performs no deletion.
     */
    override fun onDeletePressed() {
        view?.showAlert(
            context.getString(stringStrategy.delete),
            context.getString(stringStrategy.confirmDelete),
            context.getString(stringStrategy.delete),
            context.getString(R.string.btn_title_cancel)
        ) {
            deleteEvent()
        }
    }

    override fun onDeviceRowClick() {
        // Analytics Log
        if (FeatureEngine.buttonAndEventAreaProgrammingSummary().isEnabled) {
            // The analytics event records the inherited programmingSummaryLoaded flag as a string,
            // together with the schedule screen as its source.
            val event = AnalyticEvent("Change_Settings_Clicked")
            event.addAttribute(
                "Programming_Summary_Loaded",
                programmingSummaryLoaded.toString()
            )
            event.addAttribute(
                AnalyticsConstants.getString(R.string.analytics_attr_from),
                AnalyticsConstants.getString(R.string.analytics_attr_value_location_schedule_screen)
            )
            DradalorAnalytics.tagAnalyticEvent(event)
        }
        // The fragment gets the shared-scene and dual-action flags as they stand right now, so
        // their values depend on whether the fetch has already finished.
        view?.launchFragment(
            SelectAreaFragment.newInstance(
                isSharedScene(),
                isDualAction(),
                origEventDataModel.programmingModelHref,
                true
            )
        )
    }

    /**
     * Same pattern as the days row: the transformed event is put in the cache and the editor is
     * launched under REQUEST_CODE_EDIT_TIME, or a "coming soon" alert is shown when editTimeclocks
     * is off.
     */
    override fun onTimeRowClick() {
        if (features.editTimeclocks.satisfied()) {
            ApplicationCache.getInstance().put(
                "created_scene",
                EventDataModelToEventTransformer().transform(origEventDataModel)
            )
            view?.launchActivityWithResult(
                ScheduleSceneTimeActivity.getIntent(
                    context,
                    true
                ),
                REQUEST_CODE_EDIT_TIME
            )
        } else {
            view?.showAlertDialog(
                context.getString(R.string.alert_message_coming_soon),
                context.getString(R.string.alert_message_feature_unavailable),
            )
        }
    }

    /**
     * The Event is built inside the coroutine from the current model, so any date or time edits
     * already copied back by onActivityResult are saved along with the new name.
     */
    @VisibleForTesting
    fun saveEventName(newEventName: String) {
        view?.showProgressBar(R.string.progress_saving_changes)

        presenterScope.launch {
            val event = transformer.transform(origEventDataModel)
            event.name = newEventName
            try {
                val repo = EditScheduleRepo(context)
                repo.updateEvent(event)

                view?.hideProgressBar()
                view?.exitScreen()
            } catch (e: CancellationException) {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to update event name. Operation timed out.",
                    e
                )
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_updating_scene))
            } catch (e: Exception) {
                LutLog.e(
                    LOGGER_TAG,
                    "Failed to update event name",
                    e
                )
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_updating_scene))
            }
        }
    }

    /**
     * The event is triggered only when both the event and its time clock are Enabled; a null event
     * fails the first check and shows the disabled warning instead.
     */
    override fun testEvent() {
        val event = origEventDataModel.eventHref.let { Event.load(origEventDataModel.eventHref) }
        if (event?.enableStateEnum == EnableStateEnum.Enabled &&
            event.timeClock.enableStateEnum == EnableStateEnum.Enabled
        ) {
            event.trigger(context)
            SchedulesAnalyticsHelper.markScheduledEventTested(
                SchedulesAnalyticsHelper.EventTestedLocation.EditScheduleScreen
            )
        } else {
            view?.showAlertDialog(msg = context.getString(stringStrategy.disabledWarning))
        }
    }

    /**
     * Toggle changes do nothing on this screen.
     */
    override fun updateScheduleToggle(isEnabled: Boolean) {
        // no-op
    }

    /**
     * The new name is validated against the original name; a non-null message is shown as an error
     * and nothing is saved, while null goes on to saveEventName.
     */
    override fun validateAndSaveEventName(newEventName: String) {
        val eventName = origEventDataModel.eventName
        val validationMsg = ScheduleHelper.validateName(context, eventName, newEventName)

        if (validationMsg != null)
            view?.showAlertDialog(context.getString(R.string.alert_title_error), validationMsg)
        else
            saveEventName(newEventName)
    }

    /**
     * These three distinct values are the only request codes onActivityResult handles; any other
     * code is ignored.
     */
    companion object {
        const val REQUEST_CODE_EDIT_DAYS = 0
        const val REQUEST_CODE_EDIT_TIME = 1
        const val REQUEST_CODE_EDIT_DATES = 2
    }
}
