/*
 * Sends an area's edits to the system and returns the area from the response. The area is set in
 * the constructor, and setParams can replace it when the first list element is an Area. call()
 * requires a category type, converts the area with DaoToLeap.from and sends the update blocking.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.AreaRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class UpdateAreaCallable implements TimedCallable<Area> {

    private final Context mContext;
    private Area mArea;

    @Override
    public Area call() throws Exception {
        // setParams never assigns null, so a null area can come only from the constructor. An area
        // with no category type is rejected as well.
        if (mArea == null || mArea.getAreaCategoryType() == null) {
            throw new IllegalArgumentException("UpdateAreaCallable was given a null area or null category.");
        }
        LoggingManager.d("UpdateAreaCallable", "Running area callable for " + mArea.getName());
        LeapRequestResponseModel requestResponseModel = AreaRequestCreator.getUpdateRequest(DaoToLeap.from(mArea));
        List areaList = CommunicationManager.getInstance().sendCommandBlocking(mContext, requestResponseModel);
        // An empty result throws a plain Exception here, not InvalidObjectException.
        if (CommonUtils.isNullOrEmpty(areaList)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return (Area) areaList.get(0);
    }

    public UpdateAreaCallable(@NonNull Context ctx, @NonNull Area area) {
        mContext = ctx;
        mArea = area;
    }

    @Override
    public int getTimeout() {
        return 30 * 1000;
    }

    @Override
    public void setParams(List list) {
        // A null or empty list, or a first element that is not an Area, keeps the current area.
        if (CommonUtils.isNullOrEmpty(list)) {
            return;
        }

        if (list.get(0) instanceof Area) {
            mArea = (Area) list.get(0);
        }
    }
}
