/*
 * Requests the system definition through the blocking send and then returns the single
 * BridgeSystem read back from the local store with a no-argument load. It takes no parameters.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

class SystemDefinitionTimedCallable implements TimedCallable<BridgeSystem> {

    private Context mContext;

    SystemDefinitionTimedCallable(Context context)
    {
        this.mContext = context;
    }

    @Override
    public BridgeSystem call() throws Exception
    {
        SystemRequestCreator systemRequestCreator = new SystemRequestCreator();
        LeapRequestResponseModel systemDefinitionRequest = systemRequestCreator.getSystemDefinitionRequest(null);

        // The load below happens only after this call returns, and the value it returns is not
        // used, so the result depends entirely on the store.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, systemDefinitionRequest);

        // Read resulted System definitions from database
        return BridgeSystem.load();
    }

    @Override
    public void setParams(List args) { }

    @Override
    public int getTimeout() {return 20000;}

}
