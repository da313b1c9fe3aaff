/*
 * Deletes cached events absent from the fetched list, within one time clock's events or across all
 * stored events when the clock is null. Cached entries equal to a fetched one are kept, and a null
 * or empty input deletes the whole scope.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.TimeClock;

import java.util.List;

public class EventCacheCleaner extends ICacheCleaner<Event> {

    private TimeClock mParent;

    public EventCacheCleaner(TimeClock parent) {
        this.mParent = parent;
    }

    @Override
    public void clean(List<Event> fetchedEvents) {
        List<Event> eventsToDelete;
        if (mParent == null) {
            eventsToDelete = Event.loadAll();
        } else {
            mParent.resetEvents();
            eventsToDelete = mParent.getEvents();
            mParent.resetEvents();
        }

        if (null != fetchedEvents) {
            eventsToDelete.removeAll(fetchedEvents);
        }

        for (Event event : eventsToDelete) {
            event.delete();
        }
    }
}
