/*
 * Sends one status update request that applies the given enable state to the system-away resource
 * at the given href, without waiting for the reply.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.CommunicationManager;

public class SystemAwayStatusUpdateAsyncTask extends AbstractBaseAsyncTask<Void, Void, Void>
{
    private String mSystemAwayHref;
    private EnableStateEnum enableStateEnum;

    /**
     * Both values are stored as passed and used only when background builds the request.
     */
    public SystemAwayStatusUpdateAsyncTask(Context context, String systemAwayHref, EnableStateEnum enableStateEnum) {
        super(context);
        this.mSystemAwayHref = systemAwayHref;
        this.enableStateEnum = enableStateEnum;
    }

    @Override
    protected Void background(Void... params) throws Exception
    {
        // The request is built from the stored href and enable state; the execute parameters are
        // ignored.
        LeapRequestResponseModel leapRequestResponseModel = new SystemAwayRequestCreator().getStatusUpdateRequest(mSystemAwayHref, enableStateEnum);
        CommunicationManager.getInstance().sendCommand(leapRequestResponseModel);
        return null;
    }

    /**
     * Timeouts are ignored, and nothing runs when one occurs.
     */
    @Override
    protected void onTimeout(LeapTimeOutEnum timeout)
    {

    }
}
