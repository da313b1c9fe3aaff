/*
 * Deletes an affected resource remotely by sending a delete request built from it and blocking
 * until the communication manager returns. The reply is not inspected and no local row is removed
 * here. A null resource or one without an href is rejected before sending.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.AffectedResourceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class AffectedResourceDeleteCallable implements TimedCallable<Void> {

    private Context mContext;
    private AffectedResource mAffectedResource;

    public AffectedResourceDeleteCallable(Context context, AffectedResource affectedResource) {

        mContext = context;
        mAffectedResource = affectedResource;
    }

    @Override
    public Void call() throws Exception {

        if (mAffectedResource == null || mAffectedResource.getHref() == null) {
            throw new IllegalArgumentException("Illegal AffectedResource provided");
        }

        LeapRequestResponseModel deleteRequestModel =
                new AffectedResourceRequestCreator().getDeleteRequest(mAffectedResource);

        // The returned list is discarded, so only an exception from the send makes call fail.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, deleteRequestModel);

        return null;
    }

    /**
     * Exposes the held input for tests; it is the object passed to the constructor.
     */
    @VisibleForTesting
    public AffectedResource getAffectedResource() {
        return mAffectedResource;
    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @Override
    public void setParams(List params) {

    }
}
