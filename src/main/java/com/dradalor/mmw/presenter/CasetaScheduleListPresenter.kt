/*
 * Builds the rows for a schedule list screen and publishes them through a MediatorLiveData. Stored
 * scheduled events are merged with an optional NLO row, which is placed first. Each row's toggle
 * and error LiveData are added as sources, so a toggle result refreshes that list item and an
 * error shows an alert. Toggling runs on the presenter scope and posts the repository result back
 * into the row, where those sources pick it up. Sync state gates the add button, the progress bar
 * and whether rows are enabled as a group.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MediatorLiveData
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel.ScheduleRowViewModel
import com.dradalor.mmw.business.callables.NLOReadCallable
import com.dradalor.mmw.business.callables.NLOStatusReadCallable
import com.dradalor.mmw.business.callables.NLOStatusUpdateCallable
import com.dradalor.mmw.business.callables.NLOUpdateCallable
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.EventHelper
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.ScheduleListContract
import com.dradalor.mmw.repositories.EditScheduleRepo
import com.dradalor.mmw.R
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.taskframework.interfaces.TimedCallable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CasetaScheduleListPresenter(private val context: Context, private val editScheduleRepo: EditScheduleRepo) : ScheduleListContract.Presenter(Dispatchers.Main) {

    /**
     * Holds the rows that were last posted. As a MediatorLiveData, its added sources only deliver
     * values while it has an active observer.
     */
    val eventViewModels = MediatorLiveData<MutableList<ScheduleRowViewModel>>()

    /**
     * Each call adds two sources per row, and these close over the list being loaded.
     */
    private fun addScheduleRowObservers(eventList: MutableList<ScheduleRowViewModel>) {
        eventList.forEach { viewModel ->
            eventViewModels.addSource(viewModel.toggleState) {
                // A null from getOrNull is ignored, so nothing is applied to the row.
                it.getOrNull()?.let { isEnabled ->
                    viewModel.enabled = isEnabled
                    // The index is looked up in the same list that is posted, so it matches the
                    // displayed position. It is -1 only when the row is no longer in that list.
                    val index = eventList.indexOf(viewModel)
                    if (index != -1) view?.refreshListItemAt(index)
                    else LutLog.d(LOGGER_TAG, "CasetaScheduleListPresenter view model not found")
                }
            }

            eventViewModels.addSource(viewModel.error) {
                it.getOrNull()?.let { error ->
                    LutLog.e(LOGGER_TAG, "EditScheduleRepo ${error.message}", error)
                    // Every error shows the same timeout message, whatever its cause.
                    view?.showErrorAlert(context.getString(R.string.timeout_updating_scene))
                }
            }
        }
    }

    /**
     * Start and end are each formatted from hours and minutes or from the astronomic type and
     * offset, chosen by eventType. They are then joined into the subtitle.
     */
    private fun getScheduledNLORow(nlo: NLO): ScheduleRowViewModel {
        val nloStartTime = nlo.startTime
        val nloEndTime = nlo.endTime
        val startTime = Utils.getTimeAsString(context, nloStartTime.eventType, nloStartTime.hours, nloStartTime.minutes, nloStartTime.astronomicType, nloStartTime.astronomicOffset)
        val endTime = Utils.getTimeAsString(context, nloEndTime.eventType, nloEndTime.hours, nloEndTime.minutes, nloEndTime.astronomicType, nloEndTime.astronomicOffset)

        return ScheduleRowViewModel(
                data = nlo,
                title = context.getString(R.string.lbl_nlo),
                scheduleType = ScheduleType.DayOfWeek,
                datesString = "",
                weekdays = nlo.selectedDays,
                subtitle = String.format(context.getString(R.string.nlo_schedule_time), startTime, endTime),
                enabled = nlo.enabledState == EnableStateEnum.Enabled,
                editable = true,
                groupEnabled = DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync),
                icon = ContextCompat.getDrawable(context, R.drawable.icon_nlo_status),
                enableSwitchVisibility = false
        )
    }

    /**
     * Runs on the presenter scope, which uses the Main dispatcher. The first part of the result is
     * posted as the toggle state. The second part carries an optional error, which is wrapped in a
     * ConsumableEvent.
     */
    fun enableScheduleToggle(model: ScheduleRowViewModel, isEnabled: Boolean) {
        presenterScope.launch {
            val result = editScheduleRepo.enableScheduleToggle(model.data, isEnabled)
            model.toggleState.postValue(result.first)
            result.second.getOrNull()?.let { error ->
                model.error.postValue(ConsumableEvent(error))
            }
        }
    }

    override fun loadEventViewModels() {
        val eventList = mutableListOf<ScheduleRowViewModel>()

        // Events are converted in sorted order. The last flag tells the converter whether schedule
        // sync has finished.
        eventList.addAll(EventHelper.convertEventsToViewModels(context, Event.loadAllSortedScheduledEvents(),
                true, DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.ScheduleSyncComplete)))

        val nlo = NLO.load()
        // The NLO row is added only when it exists, is valid and has eligible devices. Inserting
        // it at index 0 shifts every event row down by one.
        if (nlo != null && NloHelper.nloIsValid(nlo) && NloHelper.nloEligibleDevicesExist()) eventList.add(0, getScheduledNLORow(nlo))

        // Observers are attached before posting, so toggles work on the rows as soon as they
        // appear.
        addScheduleRowObservers(eventList)
        eventViewModels.postValue(eventList)
    }

    override fun refreshEventStatus() {
        // The list is rebuilt from locally stored events right after the status request call.
        RequestHandler().requestEventStatus(context)
        loadEventViewModels()
    }

    override fun testSchedule(event: Event) {
        event.trigger(context)
    }

    override fun updateViewForSyncState() {
        val scheduleSyncHasCompletedOrFailed = DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.ScheduleSyncComplete)
        // The add button is enabled only when schedule sync has completed or failed and
        // hasSyncFailed reports false.
        view?.setAddButtonEnabled(scheduleSyncHasCompletedOrFailed && !DefaultSyncActivityHelper.getInstance().hasSyncFailed())

        // The spinner shows only while schedule sync is pending and no events are stored. Once any
        // event exists, the list is shown even during a sync.
        if (!scheduleSyncHasCompletedOrFailed && CommonUtils.isNullOrEmpty(Event.loadAll())) view?.setProgressBarVisibility(View.VISIBLE)
        else view?.setProgressBarVisibility(View.GONE)
    }

    /**
     * Maps each CallableProvider request to the matching concrete callable, passing the arguments
     * straight through.
     */
    class DefaultCallableProvider : NLOSettingsPresenter.CallableProvider {

        override fun getNLOReadCallable(appContext: Context): TimedCallable<List<NLO>> {
            return NLOReadCallable(appContext)
        }

        override fun getNLOUpdateCallable(appContext: Context, modifiedNLO: NLO): TimedCallable<List<NLO>> {
            return NLOUpdateCallable(appContext, modifiedNLO)
        }

        override fun getNLOStatusReadCallable(appContext: Context, nloHref: String): TimedCallable<Unit> {
            return NLOStatusReadCallable(appContext, nloHref)
        }

        override fun getNLOStatusUpdateCallable(appContext: Context, nloHref: String, enabledState: EnableStateEnum): TimedCallable<Unit> {
            return NLOStatusUpdateCallable(appContext, nloHref, enabledState)
        }
    }
}
