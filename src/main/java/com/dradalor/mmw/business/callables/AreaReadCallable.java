/*
 * Reads every area in one blocking bulk request and returns the reply as a list of areas, passing
 * a new AreaCacheCleaner with no parent along with the request.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.AreaRequestCreator;
import com.dradalor.mmw.business.cachecleaner.AreaCacheCleaner;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class AreaReadCallable implements TimedCallable<List<Area>> {
    private final Context mContext;

    public AreaReadCallable(final Context context) {
        this.mContext = context;
    }

    @Override
    public List<Area> call() throws Exception {

        LeapRequestResponseModel requestModel =
                AreaRequestCreator.getBulkReadRequest();

        // Unlike the child read, the cleaner here is not tied to a parent area.
        return (List<Area>) CommunicationManager.getInstance().sendCommandBlocking(
                mContext,
                requestModel,
                new AreaCacheCleaner());
    }

    @Override
    public int getTimeout() {
        // Thirty seconds, the same as the other area reads.
        return 30000;
    }

    @Override
    public void setParams(List params) {

    }
}
