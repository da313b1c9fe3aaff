package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.EventCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.TimeClock;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.Collections;
import java.util.List;

/**
 * Fetches every event of the TimeClock it was built with. The blocking send's own return value is
 * checked and returned, instead of reloading from the store. The timeclock is fixed at
 * construction, so setParams has nothing to do and ignores its argument.
 */
public class TimeclockEventReadCallable implements TimedCallable<List<Event>> {

    /**
     * Both fields are final and set once in the constructor, so a new instance is needed for each
     * timeclock.
     */
    @NonNull
    private final TimeClock          mTimeClock;
    @NonNull
    private final Context            mContext;

    // ============================================================================================
    // Constructor
    // ============================================================================================

    public TimeclockEventReadCallable(@NonNull Context context, @NonNull TimeClock timeClock) {
        mContext = context;
        mTimeClock = timeClock;
    }

    // ============================================================================================
    // Overrides
    // ============================================================================================

    @Override
    public List<Event> call() throws Exception {
        LeapRequestResponseModel request = EventRequestCreator.requestAllEvents(mTimeClock.getHref());
        // The timeclock goes both into the request, through its href, and into the
        // EventCacheCleaner passed alongside.
        List result = CommunicationManager.getInstance().sendCommandBlocking(mContext, request, new EventCacheCleaner(mTimeClock));
        if (result == null) {
            // A null result becomes an empty list, so callers never get null from call().
            return Collections.emptyList();
        }
        // only the first element is checked for the expected type
        if (result.size() > 0 && !(result.get(0) instanceof Event)) {
            throw new InvalidObjectException("Invalid result received");
        }
        // noinspection unchecked
        return (List<Event>) result;
    }

    @Override
    public void setParams(List args)
    {

    }

    @Override
    public int getTimeout() {return 10000;}

}
