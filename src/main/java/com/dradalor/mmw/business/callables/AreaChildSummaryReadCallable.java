/*
 * Reads the summaries of an area's child areas with one blocking request and returns the parsed
 * list. An AreaCacheCleaner built for the parent is passed along with the request. A parent
 * without an href is rejected first.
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

public class AreaChildSummaryReadCallable implements TimedCallable<List<Area>> {
    private final Context mContext;
    private final Area mParentArea;

    public AreaChildSummaryReadCallable(final Context context, final Area parentArea) {
        this.mContext = context;
        this.mParentArea = parentArea;
    }

    @Override
    public List<Area> call() throws Exception {
        if (mParentArea == null || mParentArea.getHref() == null) {
            throw new IllegalArgumentException("No Area href provided");
        }

        LeapRequestResponseModel requestModel =
                AreaRequestCreator.getChildAreasSummaryReadRequest(mParentArea.getHref());

        // The cast is unchecked, so the list is not verified to hold only Area objects.
        return (List<Area>) CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel,
                new AreaCacheCleaner(mParentArea));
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
