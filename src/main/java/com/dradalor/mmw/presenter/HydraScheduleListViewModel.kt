/*
 * Builds the schedule list for a screen: a merged list with the add-schedule row first, then
 * natural light rows, then timeclock rows. Two repo LiveData sources feed the eventViewModels
 * mediator. Each source callback caches its converted rows in a field and rebuilds the merged list
 * from both caches, so an update from one source keeps the other's last rows. Flows from
 * NaturalLightOptimizationPresenter either reload the NLO repo or swap the cached NLO rows for a
 * single header row. Toggle writes run through EditScheduleRepo in viewModelScope, and the nested
 * factory supplies the repos.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.helper.EventHelper
import com.dradalor.mmw.nlo.presenter.NaturalLightOptimizationPresenter
import com.dradalor.mmw.repositories.EditScheduleRepo
import com.dradalor.mmw.repositories.NLORepo
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventRepo
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlinx.coroutines.launch

class HydraScheduleListViewModel(application: Application,
                                 private val timeclockEventRepo: TimeclockEventRepo,
                                 private val editScheduleRepo: EditScheduleRepo,
                                 private val nloRepo: NLORepo
) :
    AndroidViewModel(application) {

    private val appContext by lazy { getApplication<Application>().applicationContext }
    private val error = MediatorLiveData<ConsumableEvent<Exception>>()
    private val eventViewModels = MediatorLiveData<List<SchedulesExpandableViewModel>>()
    /**
     * Last converted rows from each source; both start empty, so the first emission from either
     * source gives a list with only the add row plus that source's rows.
     */
    private var timeClockEventsViewModelList: List<SchedulesExpandableViewModel> = ArrayList()
    private var nloViewModelList: List<SchedulesExpandableViewModel> = ArrayList()
    /**
     * Read during construction, so the lazy application context is resolved here; the label comes
     * from the strategy chosen for the project loaded at that moment and is never recomputed.
     */
    private val addScheduleViewModel: SchedulesExpandableViewModel = SchedulesExpandableViewModel.AddScheduleViewModel(appContext.getString(ScheduleStrategyFactory.generateStrategy(
        Project.load()).add))
    private val showProgressLiveData = MutableLiveData<Boolean>()
    private val features = SharedIOManager.getInstance().system.features
    /**
     * Captured once in init; loadSchedules reads it to decide whether to reload legacy NLO data
     * itself.
     */
    private var isNLOByAreaEnabled = false

    init {
        // The director is started before any LiveData source is registered.
        isNLOByAreaEnabled = FeatureEngine.hydraNLOByArea().isEnabled
        if (isNLOByAreaEnabled) {
            startNLODirector()
        }

        // The timeclock events feature check is evaluated again on every emission, so the
        // converted rows follow its current state.
        eventViewModels.addSource(timeclockEventRepo.getEventsLiveData()) {
                eventsList ->
            timeClockEventsViewModelList = EventHelper.convertTimeclocksToViewModels(appContext, eventsList, features.timeclockEventsStatus.satisfied(), true)
            refreshViewModelList(addScheduleViewModel, nloViewModelList, timeClockEventsViewModelList)
        }
        // Read-failure events are passed through unchanged to the error LiveData.
        error.addSource(timeclockEventRepo.getEventReadFailed()) { errorEvent ->
            error.value = errorEvent
        }
        // Example: a list of three NLOs with the hydraNLO feature satisfied gives one NLO row, so
        // with four timeclock rows the merged list has six entries.
        eventViewModels.addSource(nloRepo.nlosLiveData) { nloList ->
            nloViewModelList = getNLOsViewModelList(nloList)
            refreshViewModelList(addScheduleViewModel, nloViewModelList, timeClockEventsViewModelList)

        }
        addNLODataObservers()
    }

    /**
     * Used to refresh NLO list, when NLO gets added/updated/deleted
     */
    private fun addNLODataObservers() {
        viewModelScope.launch {
            // Each emission reloads the NLO repo, whose new data returns through the nlosLiveData
            // source registered in init.
            NaturalLightOptimizationPresenter.showLegacyNLOFlow.collect {
                nloRepo.updateNLOLiveData()
            }
        }
        viewModelScope.launch {
            NaturalLightOptimizationPresenter.showNLOFlow.collect {
                // Only the cached field is replaced, with a single header row; nothing is posted
                // here, so the header appears at the next rebuild triggered by either source.
                nloViewModelList = ArrayList<SchedulesExpandableViewModel>().apply {
                    add(SchedulesExpandableViewModel.NLOHeaderViewModel(appContext.getString(ScheduleStrategyFactory.generateStrategy(Project.load()).nLOHeaderTitle)))
                }
            }
        }
    }

    /**
     * Yields at most one row: only the first NLO is converted, and only while the hydraNLO feature
     * is satisfied; otherwise the list is empty.
     */
    private fun getNLOsViewModelList(nloList: List<NLO>) : List<SchedulesExpandableViewModel> {
        val schedulesViewListModel = ArrayList<SchedulesExpandableViewModel>()
        if(SharedIOManager.getInstance().system.features.hydraNLO.satisfied()) {
            nloList.firstOrNull()?.let {
                schedulesViewListModel.add(convertNLOToViewModel(it))
            }
        }
        return schedulesViewListModel
    }


    /**
     * postValue allows calls from any thread, but several posts before the main thread runs are
     * coalesced and only the last merged list is delivered.
     */
    private fun refreshViewModelList(addScheduleViewModel: SchedulesExpandableViewModel,
                                     nloViewModelList: List<SchedulesExpandableViewModel>,
                                     timeClockEventsViewModelList: List<SchedulesExpandableViewModel>
    ) {
        val mergedList = ArrayList<SchedulesExpandableViewModel>().apply {
            add(addScheduleViewModel)
            addAll(nloViewModelList)
            addAll(timeClockEventsViewModelList)
        }
        eventViewModels.postValue(mergedList)
    }

    /**
     * Works on the current value only, so a list that was posted but not yet dispatched is not
     * disposed; only group rows and their ScheduleRowViewModel children are disposed.
     */
    fun cleanUpObservers() {
        // loop over everything in eventViewModels and call the dispose method on the group rows
        // and their schedule row children
        eventViewModels.value?.forEach { viewModel ->
            if (viewModel is SchedulesExpandableViewModel.ScheduleGroupRowViewModel) {
                viewModel.dispose()
                viewModel.children.forEach { child ->
                    if (child is SchedulesExpandableViewModel.ScheduleRowViewModel) {
                        child.dispose()
                    }
                }
            }
        }
    }

    /**
     * The start and end times are each formatted by Utils.getTimeAsString from their event type,
     * clock time and astronomic settings, then joined into the nlo_schedule_time string as the
     * subtitle.
     */
    @VisibleForTesting
    fun convertNLOToViewModel(nlo: NLO) : SchedulesExpandableViewModel.ScheduleRowViewModel {
        val startTimeHydra = nlo.startTime
        val endTimeHydra = nlo.endTime

        val startEventTypeText = Utils.getTimeAsString(appContext, startTimeHydra.eventType, startTimeHydra.hours, startTimeHydra.minutes, startTimeHydra.astronomicType, startTimeHydra.astronomicOffset)
        val endEventTypeText = Utils.getTimeAsString(appContext, endTimeHydra.eventType, endTimeHydra.hours, endTimeHydra.minutes, endTimeHydra.astronomicType, endTimeHydra.astronomicOffset)

        val weeklyList = ""

        // The row always uses the weekly type whatever the NLO holds; the actual days come from
        // selectedDays.
        val subtitleTextList = ScheduleType.DayOfWeek
        val nloStatus = nlo.enabledState == EnableStateEnum.Enabled
        val nloSubTitle = String.format(appContext.getString(R.string.nlo_schedule_time),
            startEventTypeText, endEventTypeText)

        // groupEnabled is true only after the initial sync has completed or failed.
        return SchedulesExpandableViewModel.ScheduleRowViewModel(
            data = nlo,
            title = appContext.getString(R.string.lbl_nlo),
            scheduleType = subtitleTextList,
            datesString = weeklyList,
            weekdays = nlo.selectedDays,
            subtitle = nloSubTitle,
            enabled = nloStatus,
            groupEnabled = DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync),
            enableSwitchVisibility = true,
            editable = true,
            icon = ContextCompat.getDrawable(appContext, R.drawable.icon_nlo_status)
        )
    }

    /**
     * Both create methods store a fresh Event under the same cache key, so the later call replaces
     * the earlier one; they differ only in the schedule type.
     */
    fun createSpecialSchedule() {
        val event =  Event()
        event.scheduleType = ScheduleType.ByDate
        ApplicationCache.getInstance().put("created_scene", event)
    }

    fun createWeeklySchedule() {
        val event =  Event()
        event.scheduleType = ScheduleType.DayOfWeek
        ApplicationCache.getInstance().put("created_scene", event)
    }

    /**
     * The repo returns the resulting toggle state and a result whose non-null value is an
     * exception. The state is posted in every case, and an exception is also posted to the row,
     * wrapped so it is consumed once.
     */
    fun enableScheduleToggle(model: SchedulesExpandableViewModel.ScheduleRowViewModel, isEnabled: Boolean) {
        viewModelScope.launch {
            val (newToggleState, toggleResult) = editScheduleRepo.enableScheduleToggle(model.data, isEnabled)
            model.toggleState.postValue(newToggleState)
            val exception = toggleResult.getOrNull()
            if (exception != null) {
                model.error.postValue(ConsumableEvent(exception))
            }
        }
    }

    fun getEventViewModels(): MediatorLiveData<List<SchedulesExpandableViewModel>> {
        return eventViewModels
    }

    fun getError(): MediatorLiveData<ConsumableEvent<Exception>> {
        return error
    }

    fun getTimeClockStatusFeatureCheck(): IFeatureCheck {
        return features.timeclockStatus
    }

    /**
     * Events load into the repo's LiveData and reach the list through the source registered in
     * init.
     */
    fun loadSchedules() {
        showProgressLiveData.postValue(true)
        timeclockEventRepo.getAllEvents(viewModelScope)
        if (!isNLOByAreaEnabled) {
            // Without NLO by area only the legacy NLO data is loaded
            nloRepo.updateNLOLiveData()
        }
    }

    /**
     * The NLO repo subscription is released before the base class clears the view model.
     */
    override fun onCleared() {
        nloRepo.unsubscribeFromUpdates()
        super.onCleared()
    }

    fun showProgressBarLiveData() : LiveData<Boolean> {
        return showProgressLiveData
    }

    /**
     * Called from init when NLO by area is enabled.
     */
    fun startNLODirector() {
        NaturalLightOptimizationPresenter.director.start()
    }

    /**
     * The event is triggered at once with the application context.
     */
    fun testSchedule(event: Event) {
        event.trigger(appContext)
    }

    class HydraScheduleListViewModelFactory(val application: Application,
                                            private val timeclockEventRepo: TimeclockEventRepo,
                                            private val editScheduleRepo: EditScheduleRepo,
                                            private val nloRepo: NLORepo
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored; every call builds a new view model of this type from the
         * factory's repos.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HydraScheduleListViewModel(application, timeclockEventRepo, editScheduleRepo, nloRepo) as T
        }
    }

    fun toggleScheduleGroupAsExpanded(timeclock: TimeClock, isExpanded: Boolean) {
        // The expanded flag is persisted on the timeclock entity right away.
        timeclock.isExpanded = isExpanded
        timeclock.update()
    }

    /**
     * Requests the opposite of the current state: Enabled leads to a disable request, any other
     * state to an enable request. The repo's returned state and result are dropped, so nothing is
     * posted back for group rows.
     */
    fun toggleScheduleGroupEnable(model: SchedulesExpandableViewModel.ScheduleGroupRowViewModel) {
        viewModelScope.launch {
            val clock = model.data as TimeClock
            editScheduleRepo.enableScheduleToggle(clock, clock.enableStateEnum != EnableStateEnum.Enabled)
        }
    }
}
