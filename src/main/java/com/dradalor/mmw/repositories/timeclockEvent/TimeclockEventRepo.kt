/*
 * Loads timeclock events in a coroutine on the given dispatcher and publishes them, filtered and
 * sorted, through a LiveData that getAllEvents returns at once, before the load finishes. The
 * local tables are read first. Each fetcher runs only when clocks or events are empty or the
 * project asks for a schedule sync, and event statuses are read when the feature allows it. Any
 * exception is posted as a ConsumableEvent to a separate LiveData.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.EventStatusReadCallable
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimeclockEventRepo (
    private val fetchers: List<ITimeclockEventFetcher>,
    private val sorter: Comparator<Event>,
    private val filterer: (Event) -> Boolean,
) {
    private val _eventsLiveData: MutableLiveData<List<Event>> = MutableLiveData<List<Event>>()
    private val _eventReadFailed: MutableLiveData<ConsumableEvent<Exception>> = MutableLiveData()

    fun getAllEvents(
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): LiveData<List<Event>> {
        coroutineScope.launch(coroutineDispatcher) {
            try {
                val timeClocks = TimeClock.loadAll()
                val events = Event.loadAll() ?: emptyList()
                // With no project loaded, needSync falls back to true, so the fetchers run.
                val needSync = Project.load()?.needSyncForSchedules ?: true

                // For example, 3 clocks, 10 events and needSync false skip fetching, while any
                // empty list or a true flag runs every fetcher.
                if (timeClocks.isEmpty() || events.isEmpty() || needSync){
                    fetchers.forEach { it.fetch() }
                }

                //Load event states for events
                if (SharedIOManager.getInstance().system.features.timeclockEventsStatus.satisfied()) {
                    EventStatusReadCallable().call()
                }
                // Events are reloaded after fetching so that newly stored events are included.
                val dbEvents = Event.loadAll() ?: emptyList()
                LutLog.i(this.LOGGER_TAG, "Fetched ${dbEvents.size} events from DB")
                val sortedEvents = dbEvents.filter(filterer).sortedWith(sorter)
                // postValue is used because this runs off the main thread, and observers see only
                // the latest posted value.
                _eventsLiveData.postValue(sortedEvents)
            }
            catch (e: Exception) {
                _eventReadFailed.postValue(ConsumableEvent(e))
                LutLog.e(this.LOGGER_TAG, "An error occurred while fetching and sorting events", e)
            }
        }
        return _eventsLiveData
    }



    fun getEventReadFailed(): LiveData<ConsumableEvent<Exception>> {
        return _eventReadFailed
    }

    fun getEventsLiveData(): LiveData<List<Event>> {
        return _eventsLiveData
    }
}
