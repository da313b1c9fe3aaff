/*
 * Sends one update request for the NestService passed as the first execute argument and returns
 * without waiting for a reply.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.nest.ServiceRequestCreator;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.NestService;

public class ServiceUpdateAsyncTask extends AbstractBaseAsyncTask<NestService, Void, Void>
{
    public ServiceUpdateAsyncTask(Context context) {
        super(context, null, null);
    }

    @Override
    protected Void background(NestService... params) throws Exception
    {
        // Only params[0] is sent; the second argument of getUpdateRequest is always null here.
        LeapRequestResponseModel request = new ServiceRequestCreator().getUpdateRequest(params[0], null);
        CommunicationManager.getInstance().sendCommand(request);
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
