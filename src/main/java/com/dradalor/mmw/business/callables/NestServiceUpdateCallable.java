/*
 * Sends an update for a Nest service to the server as a LEAP request tagged SERVICE_UPDATE and
 * returns the first object in the reply as the updated NestService. The service comes from the
 * constructor and can be replaced through setParams, and it has to have an href.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.nest.ServiceRequestCreator;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class NestServiceUpdateCallable implements TimedCallable<NestService> {

    private Context mContext;
    private NestService mNestService;

    @Override
    public NestService call() throws Exception {

        // A null service and one without an href are both rejected before a request is built,
        // since the href addresses the update.
        if (
                mNestService == null ||
                        mNestService.getHref() == null
                ) {
            throw new IllegalArgumentException("NestServiceUpdateCallable was given a null preset.");
        }

        LeapRequestResponseModel model = new ServiceRequestCreator().getUpdateRequest(mNestService, ClientTagEnum.SERVICE_UPDATE);
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, model);
        // An empty reply throws instead of returning null.
        if (CommonUtils.isNullOrEmpty(response)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        // Only the first element of the reply is returned.
        return (NestService) response.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // A null or empty list, or one whose first element is not a NestService, leaves the
        // constructor's service in place.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }
        if (!(params.get(0) instanceof NestService)) {
            return;
        }
        mNestService = (NestService) params.get(0);
    }

    public NestServiceUpdateCallable(Context mContext, NestService mNestService) {
        this.mContext = mContext;
        this.mNestService = mNestService;
    }
}
