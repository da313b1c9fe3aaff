/*
 * Fetches every SystemAway definition with one request and returns all of them from the local
 * store after the blocking send completes. It needs no parameters.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.SystemAwayCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.SystemAwayRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

class SystemAwayDefinitionTimedCallable implements TimedCallable<List<SystemAway>> {

    private Context mContext;

    SystemAwayDefinitionTimedCallable(Context context) {this.mContext = context;}

    @Override
    public List<SystemAway> call() throws Exception
    {
        SystemAwayRequestCreator systemAwayRequestCreator = new SystemAwayRequestCreator();

        LeapRequestResponseModel systemAwayDefinitionRequest = systemAwayRequestCreator.requestAllSystemAway(null);

        // Unlike the other definition callables in this package, this one hands a
        // SystemAwayCacheCleaner to the blocking send along with the request.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, systemAwayDefinitionRequest, new SystemAwayCacheCleaner());

        // The result comes from the store, not from the response, so it is only as current as the
        // store once the send has returned.
        return SystemAway.loadAll();
    }

    @Override
    public void setParams(List args)
    {

    }

    @Override
    public int getTimeout() {return 20000;}
}
