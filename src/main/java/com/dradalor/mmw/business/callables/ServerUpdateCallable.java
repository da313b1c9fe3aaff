/*
 * Sends one server object as an update and returns the Server found at the head of the reply,
 * blocking until the exchange completes.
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

public class ServerUpdateCallable implements TimedCallable<Server>
{
    private final Context mContext;
    private final Server mServer;

    public ServerUpdateCallable(@NonNull Context context, @NonNull Server server)
    {
        mContext = context;
        mServer = server;
    }

    @Override
    public Server call() throws Exception
    {
        // Although the argument is annotated @NonNull, it is checked here, so a null server fails
        // before any request is built.
        if (mServer == null)
            throw new IllegalArgumentException("No Server provided");

        LeapRequestResponseModel requestModel = new ServerRequestCreator().getServerUpdateRequest(mServer);
        List domainObjects = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel);

        // An empty reply, or one whose first element is not a Server, counts as a failed update.
        if (CommonUtils.isNullOrEmpty(domainObjects) || !(domainObjects.get(0) instanceof Server))
            throw new InvalidObjectException("Invalid server response received");

        // Unlike ServerReadCallable, only the first object is returned, not the list.
        return (Server) domainObjects.get(0);
    }

    @Override
    public int getTimeout()
    {
        return 30 * 1000;
    }

    @Override
    public void setParams(List params)
    {

    }
}
