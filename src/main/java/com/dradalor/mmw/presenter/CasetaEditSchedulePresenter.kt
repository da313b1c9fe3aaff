/*
 * Drives the screen that edits an existing scheduled event. start loads the project and
 * programming model, picks a string strategy and a preset, and fills the view from eventDataModel.
 * Editing days or time opens a child screen after the transformed event is cached under
 * "created_scene". When it returns, onActivityResult reloads the stored Event and copies the
 * changed fields back into eventDataModel. Delete, rename and enable changes go through
 * EditScheduleRepo in presenterScope, with a progress bar and an error-then-exit path. start must
 * run first, since stringStrategy and preset are only set there.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.EditDevicesInSceneActivity
import com.dradalor.mmw.activity.ScheduleDaysActivity
import com.dradalor.mmw.activity.ScheduleSceneTimeActivity
import com.dradalor.mmw.adapter.viewmodel.EventDataModel
import com.dradalor.mmw.common.helper.EventDateFormatHelper
import com.dradalor.mmw.common.helper.ProgrammableUIHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ScheduleHelper
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper
import com.dradalor.mmw.helper.analytics.SchedulesAnalyticsHelper
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.EditScheduleContract
import com.dradalor.mmw.repositories.EditScheduleRepo
import com.dradalor.mmw.schedule.usecase.strategy.IScheduleStringResourceStrategy
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory
import com.dradalor.mmw.transformer.EventDataModelToEventTransformer
import com.dradalor.model.enums.TimeEventTypeEnum
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val REQUEST_CODE_EDIT_DAYS = 0
private const val REQUEST_CODE_EDIT_TIME = 1

/**
 * eventDataModel acts as the screen's working copy and is changed in place as child screens and
 * toggle results come back.
 */
open class CasetaEditSchedulePresenter(private val context: Context, val eventDataModel: EventDataModel, private val editScheduleRepo: EditScheduleRepo = EditScheduleRepo(context.applicationContext)) : EditScheduleContract.Presenter(Dispatchers.Main) {


    override fun getProgrammingInfoMessage(): String? = null

    /**
     * Assigned only in start, and only when the programming model yields a programmable preset.
     */
    private lateinit var preset: Preset

    private val transformer = EventDataModelToEventTransformer()
    /**
     * deleteEvent, onDeletePressed and testEvent read this, so calling any of them before start
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var stringStrategy: IScheduleStringResourceStrategy

    override fun start(view: EditScheduleContract.View) {
        super.start(view)

        val project = Project.load()
        // The strategy chosen from the project decides the string resources used for the header,
        // the delete labels, the confirmation, the progress text and the disabled warning.
        stringStrategy = ScheduleStrategyFactory.generateStrategy(project)

        val programmingModel = ProgrammingModel.load(eventDataModel.programmingModelHref)
        val preset = SceneProgrammingHelper.getProgrammablePreset(programmingModel)
        when {
            // Without a programmable preset the screen shows a timeout message and closes, and
            // none of the rows below are set up.
            preset == null -> {
                LutLog.d(LOGGER_TAG, "preset is null for event href:" + eventDataModel.eventHref)
                view.showErrorAndExit(context.getString(R.string.timeout_default_message))
                return
            }
            else -> this.preset = preset
        }

        view.enableNameEditing(eventDataModel.nameEditable)
        view.enableTimeEditing(eventDataModel.timeEditable)
        view.enableDateEditing(eventDataModel.dateEditable)

        view.displayEventName(eventDataModel.eventName)

        // The devices row is enabled only for events that cannot be disabled; for example,
        // canBeDisabled true leaves the row disabled.
        val isDevicesRowEnable = !(eventDataModel.canBeDisabled)

        view.enableDevicesEditing(isDevicesRowEnable)
        view.setEditDevicesSubtitle(context.let {
            DeviceUtils.getStringFromSupportedDeviceTypes(it, DeviceUtils.getSupportedDevicesForScenesAndSchedules())
        })

        view.showEnableRow(eventDataModel.showEnableStateRow)
        view.setActionBarButtonTitle(context.getString(stringStrategy.editHeader))
        view.setDestructiveButtonTitle(context.getString(stringStrategy.delete))

        // Set event date row
        when (eventDataModel.scheduletype) {
            ScheduleType.ByDate -> view.setEventDateRowTitle(context.getString(R.string.header_schedule_scene_dates))
            ScheduleType.DayOfWeek -> view.setEventDateRowTitle(context.getString(R.string.header_schedule_scene_days))
            else -> LutLog.e(LOGGER_TAG, "Unknown Schedule Type received for event " + eventDataModel.eventHref)
        }
        // The date text is formatted from the Event built by the transformer, and onActivityResult
        // uses the same formatter after the days are edited.
        view.setEventDateRowValue(EventDateFormatHelper.formatDate(context.applicationContext, transformer.transform(eventDataModel)))

        // Set event time
        when (TimeEventTypeEnum.valueOf(eventDataModel.eventType)) {
            TimeEventTypeEnum.FixedTime -> {
                view.displayEventTime(EventDateFormatHelper.convertTimeTo24HoursOr12HourFormat(context, eventDataModel.hours!!, eventDataModel.minutes!!))
            }
            TimeEventTypeEnum.Astronomic -> {
                view.displayEventTime(EventDateFormatHelper.formatAstronomicTime(context.applicationContext, eventDataModel.astronomicOffset!!, eventDataModel.astronomicType!!, false))
            }
            else -> {}
        }

        view.setToggleState(eventDataModel.enableStateEnum == EnableStateEnum.Enabled)
    }

    override fun deleteEvent() {
        view?.showProgressBar(stringStrategy.deleteProgress)
        // presenterScope runs on the Main dispatcher given to the base presenter, so the view
        // calls below happen on the main thread.
        presenterScope.launch {
            try {
                editScheduleRepo.deleteEvent(eventDataModel.eventHref)

                val scenesAnalyticsHelper = ScenesAnalyticsHelper()
                // The programming model is loaded after the delete succeeds and is only used for
                // the analytics tag.
                val programmingModel = ProgrammingModel.load(eventDataModel.programmingModelHref)
                scenesAnalyticsHelper.tagSceneDeleted(ScenesAnalyticsHelper.SceneTypeEnum.Scheduled, programmingModel)

                view?.hideProgressBar()
                view?.exitScreen()
            } catch (e: CancellationException) {
                LutLog.e(LOGGER_TAG, "Failed to delete event. Operation timed out.", e)
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_deleting_scene))
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Failed to delete event.", e)
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_deleting_scene))
            }
        }
    }

    /**
     * Code 0 comes from onDaysRowClick and code 1 from onTimeRowClick, and any other code is
     * ignored; if the event can no longer be loaded, nothing changes.
     */
    override fun onActivityResult(requestCode: Int) {
        when (requestCode) {
            0 -> {
                val event = Event.load(eventDataModel.eventHref)
                if (event != null) {
                    // Only the selected days are copied back, and the date row is then formatted
                    // again from the updated model.
                    eventDataModel.weekDaysEnum = event.selectedDays
                    view?.setEventDateRowValue(EventDateFormatHelper.formatDate(context.applicationContext, transformer.transform(eventDataModel)))
                }
            }
            1 -> {
                val event = Event.load(eventDataModel.eventHref)
                if (event != null) {
                    eventDataModel.eventType = event.eventType
                    // eventType is force-unwrapped, so a reloaded event without a type throws
                    // here.
                    when (TimeEventTypeEnum.valueOf(event.eventType!!)) {
                        TimeEventTypeEnum.FixedTime -> {
                            eventDataModel.hours = event.hours
                            eventDataModel.minutes = event.minutes

                            view?.displayEventTime(EventDateFormatHelper.convertTimeTo24HoursOr12HourFormat(context, event.hours.toInt(), event.minutes.toInt()))
                        }
                        TimeEventTypeEnum.Astronomic -> {
                            // Only the fields of the new time type are copied, so fields of the
                            // previous type stay in the model unchanged.
                            eventDataModel.astronomicOffset = event.astronomicOffset
                            eventDataModel.astronomicType = event.astronomicType

                            view?.displayEventTime(EventDateFormatHelper.formatAstronomicTime(context.applicationContext, event.astronomicOffset, event.astronomicType!!, false))
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        view?.let {
            val updatedName = it.getEventName()
            when {
                // A changed name goes through validation before saving, while an unchanged one
                // just closes the screen; for example, "Evening" left as "Evening" exits at once.
                ScheduleHelper.isNameChanged(eventDataModel.eventName, updatedName) -> validateAndSaveEventName(it.getEventName())
                else -> it.exitScreen()
            }
        } ?: LutLog.d(LOGGER_TAG, "view is null")
    }

    override fun onDaysRowClick() {
        // The current model, converted to an Event, is stored under the same key that
        // onTimeRowClick uses before the days screen opens.
        ApplicationCache.getInstance().put("created_scene", EventDataModelToEventTransformer().transform(eventDataModel))
        view?.launchActivityWithResult(ScheduleDaysActivity.getIntent(context, true), 0)
    }

    override fun onDeletePressed() {
        view?.run {
            // The confirmation dialog's callback runs deleteEvent, so nothing is deleted until the
            // user confirms.
            showAlert(context.getString(stringStrategy.delete),
                    context.getString(stringStrategy.confirmDelete),
                    context.getString(stringStrategy.delete),
                    context.getString(R.string.btn_title_cancel)) { deleteEvent() }
        }
    }

    override fun onDeviceRowClick() {
        view?.run {
            // The extras mark the devices screen as editing a scheduled scene.
            val intent = EditDevicesInSceneActivity.getIntent(context, eventDataModel.programmingModelHref,
                    ProgrammableUIHelper.getUserFacingNameForProgrammable(context.applicationContext, transformer.transform(eventDataModel)),
                    false)
                    .putExtra("is_scheduled", true)
                    .putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Scheduled)
            launchActivity(intent)
        }
    }

    override fun onTimeRowClick() {
        ApplicationCache.getInstance().put("created_scene", transformer.transform(eventDataModel))

        view?.run {
            val intent = ScheduleSceneTimeActivity.getIntent(context, true)
            launchActivityWithResult(intent, 1)
        }
    }

    /**
     * eventDataModel.eventName is not updated because the screen closes once the save succeeds.
     */
    fun saveEventName(newEventName: String) {
        view?.showProgressBar(R.string.progress_saving_changes)
        presenterScope.launch {
            val event = transformer.transform(eventDataModel)
            event.name = newEventName

            try {
                editScheduleRepo.updateEvent(event)

                view?.hideProgressBar()
                view?.exitScreen()
            } catch (e: CancellationException) {
                LutLog.e(LOGGER_TAG, "Failed to update event name. Operation timed out.", e)
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_updating_scene))
            } catch (e: Exception) {
                LutLog.e(LOGGER_TAG, "Failed to update event name", e)
                view?.hideProgressBar()
                view?.showErrorAndExit(context.getString(R.string.timeout_updating_scene))
            }
        }
    }

    @VisibleForTesting
    fun saveScheduleEnabledState(isEnabled: Boolean) {
        view?.showProgressBar(R.string.progress_saving_changes)
        presenterScope.launch {

            // Update this event
            val event = transformer.transform(eventDataModel)
            // The repo returns a pair of results: the first holds the resulting enabled state on
            // success, and the second holds the exception on failure; each is checked on its own.
            val resultPair = editScheduleRepo.enableScheduleToggle(event, isEnabled)
            view?.hideProgressBar()
            val updateSuccess = resultPair.first.getOrNull()
            if (updateSuccess != null) {
                // Both the toggle and the model follow the state the repo returned, not the one
                // requested; for example, asking for true and getting false back shows the toggle
                // off.
                view?.setToggleState(updateSuccess)
                eventDataModel.enableStateEnum = if (updateSuccess) EnableStateEnum.Enabled else EnableStateEnum.Disabled
            }
            val updateFailure: Exception? = resultPair.second.getOrNull()
            if (updateFailure != null) {
                when (updateFailure) {
                    is CancellationException -> {
                        LutLog.e(LOGGER_TAG, "Failed to update event state. Operation timed out.", updateFailure)
                    }
                    else -> {
                        LutLog.e(LOGGER_TAG, "Failed to update event state", updateFailure)
                    }
                }

                view?.hideProgressBar()
                // Any failure closes the screen after showing the update-timeout message.
                view?.showErrorAndExit(context.getString(R.string.timeout_updating_scene))
            }
        }
    }

    override fun testEvent() {
        val event = Event.load(eventDataModel.eventHref)
        // The test depends on the stored event's state, not on the model; if the event is missing
        // or not enabled, a warning is shown instead of triggering it.
        if (event != null && event.enableStateEnum === EnableStateEnum.Enabled) {
            event.trigger(context)
            SchedulesAnalyticsHelper.markScheduledEventTested(SchedulesAnalyticsHelper.EventTestedLocation.EditScheduleScreen)
        } else {
            view?.showAlertDialog(msg = context.getString(stringStrategy.disabledWarning))
        }
    }

    override fun updateScheduleToggle(isEnabled: Boolean) {
        saveScheduleEnabledState(isEnabled)
    }

    override fun validateAndSaveEventName(newEventName: String) {
        val oldName = eventDataModel.eventName
        // A non-null result is the error text for an invalid name, and validation runs before the
        // change check, so an invalid name is reported even if it is unchanged.
        val message = ScheduleHelper.validateName(context, oldName, newEventName)

        if (message != null) {
            view?.showAlertDialog(context.getString(R.string.alert_title_error), message)
        } else if (ScheduleHelper.isNameChanged(oldName, newEventName)) {
            saveEventName(newEventName)
        } else {
            // A valid but unchanged name closes the screen without a save.
            view?.exitScreen()
        }
    }
}
