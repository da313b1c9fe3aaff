/*
 * Creates an area remotely from a local Area. call converts it to a LEAP model, sends a create
 * request through the communication manager and returns the first object in the reply. setParams
 * can replace the area before call, but only with a non-empty list whose first element is an Area.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.AreaRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class AreaCreateCallable implements TimedCallable<Area> {
    private final Context mContext;
    private Area mArea;

    public AreaCreateCallable(@NonNull Context context, @NonNull Area area) {
        mContext = context;
        mArea = area;
    }

    @Override
    public Area call() throws Exception {

        LoggingManager.d("AreaCreateCallable", "Running area callable for " + mArea.getName());

        if (mArea == null || mArea.getAreaCategoryType() == null) {
            throw new IllegalArgumentException("AreaCreateCallable was given a null area or null category.");
        }

        LeapAreaModel leapAreaModel = DaoToLeap.from(mArea);

        LeapRequestResponseModel createRequestModel =
                AreaRequestCreator.getCreateRequest(leapAreaModel);

        List areaList =
                CommunicationManager.getInstance().sendCommandBlocking(mContext, createRequestModel);


        // A null or empty reply fails with a plain Exception; the first element is then cast to
        // Area without a type check.
        if (CommonUtils.isNullOrEmpty(areaList)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return (Area) areaList.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // Null, empty or wrongly typed params are ignored, leaving the constructor's area in
        // place; elements after the first are never read.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        } else if (!(params.get(0) instanceof Area)) {
            return;
        }
        mArea = (Area) params.get(0);
    }

}
