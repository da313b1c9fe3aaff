/*
 * Sends a single test-timeclock event request for the string passed as the first execute argument,
 * without waiting for any reply.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.EventRequestCreator;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.CommunicationManager;

public class ScheduleSceneActivateAsyncTask extends AbstractBaseAsyncTask<String, Void, Void>
{
    @Override
    protected Void background(String... strings) throws Exception
    {
        // Only strings[0] is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        LeapRequestResponseModel request = EventRequestCreator.getTestThisTimeclockRequest(strings[0]);
        CommunicationManager.getInstance().sendCommand(request);
        return null;
    }

    public ScheduleSceneActivateAsyncTask(Context context) {
        super(context);
    }

    /**
     * Timeouts are ignored, and nothing runs when one occurs.
     */
    @Override
    protected void onTimeout(LeapTimeOutEnum timeout)
    {

    }
}
