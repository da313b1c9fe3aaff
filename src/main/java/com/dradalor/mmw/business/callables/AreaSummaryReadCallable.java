/*
 * Reads one area's summary by href and returns it. The request goes through the communication
 * manager with a null cache cleaner, and the reply must start with an Area object.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.AreaRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class AreaSummaryReadCallable implements TimedCallable<Area> {
    private final Context mContext;
    private final String mAreaHref;

    public AreaSummaryReadCallable(final Context context, final String areaHref) {
        this.mContext = context;
        this.mAreaHref = areaHref;
    }

    @Override
    public Area call() throws Exception {
        if (mAreaHref == null) {
            throw new IllegalArgumentException("No Area href provided");
        }

        LeapRequestResponseModel requestModel =
                AreaRequestCreator.getAreasSummaryReadRequest(mAreaHref);

        // null is passed as the cleaner, unlike the bulk and child reads, which pass an
        // AreaCacheCleaner.
        List domainDtoList =
                CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel, null);

        // Only the first element is checked and returned; any further items in the reply are
        // ignored.
        if (CommonUtils.isNullOrEmpty(domainDtoList) || !(domainDtoList.get(0) instanceof Area)) {
            throw new InvalidObjectException("Invalid result found");
        }

        return (Area) domainDtoList.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {

    }
}
