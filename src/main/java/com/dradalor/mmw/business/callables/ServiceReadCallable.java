/*
 * Triggers a blocking read of services, then returns whatever BaseService.loadAll yields instead
 * of the reply objects.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.nest.ServiceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.model.BaseService;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ServiceReadCallable implements TimedCallable<List<BaseService>>
{
    private Context mContext;

    public ServiceReadCallable(@NonNull Context context)
    {
        mContext = context;
    }

    @Override
    public List<BaseService> call() throws Exception
    {
        // A null argument goes to the read request creator, as ServerReadCallable does for its own
        // read.
        LeapRequestResponseModel leapRequestResponseModel = new ServiceRequestCreator().getReadRequest(null);
        //For read case we only use the domain objects in the database to provide data, instead of the replies from the communication manager
        CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);

        // Because the send blocks, loadAll runs only after the exchange has finished.
        return BaseService.loadAll();
    }

    @Override
    public int getTimeout()
    {
        // Same 20000 timeout as ServerReadCallable.
        return 20 * 1000;
    }

    @Override
    public void setParams(List params)
    {

    }
}
