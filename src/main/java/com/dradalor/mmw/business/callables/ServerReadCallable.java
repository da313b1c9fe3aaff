/*
 * Fetches the server records with one blocking read and hands back the reply list as it was
 * returned.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ServerRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Server;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class ServerReadCallable implements TimedCallable<List<Server>>
{
    private Context mContext;

    public ServerReadCallable(@NonNull Context context)
    {
        mContext = context;
    }

    @Override
    public List<Server> call() throws Exception
    {
        LeapRequestResponseModel requestModel = new ServerRequestCreator().getServerReadRequest(null);
        // The third argument, where ShadeLevelAssignmentReadCallable passes a cache cleaner, is
        // null here.
        List domainObjects = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel, null);

        // Only element 0 is type-checked, and the whole raw list is returned, so later elements
        // are not verified as Server.
        if (CommonUtils.isNullOrEmpty(domainObjects) || !(domainObjects.get(0) instanceof Server))
            throw new InvalidObjectException("Invalid server response received");

        return domainObjects;
    }

    /**
     * 20000, the same as the service read.
     */
    @Override
    public int getTimeout()
    {
        return 20 * 1000;
    }

    @Override
    public void setParams(List params)
    {

    }
}
