/*
 * Creates an affected resource remotely and stores the created object locally. call builds a
 * create request from the given resource, waits for the reply and checks that its first item is an
 * AffectedResource. It then copies the parent href from the input onto that item and inserts it
 * before returning it.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.AffectedResourceRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class AffectedResourceCreateCallable implements TimedCallable<AffectedResource> {

    private Context mContext;
    private AffectedResource mAffectedResource;

    public AffectedResourceCreateCallable(Context context, AffectedResource affectedResource) {

        this.mContext = context;
        this.mAffectedResource = affectedResource;
    }

    @Override
    public AffectedResource call() throws Exception {

        if (mAffectedResource == null) {
            throw new IllegalArgumentException(
                    "Illegal argument found for AffectedResource to create");
        }

        LeapRequestResponseModel createRequestModel =
                new AffectedResourceRequestCreator().getCreateRequest(mAffectedResource);

        List domainDtoList =
                CommunicationManager.getInstance().sendCommandBlocking(mContext, createRequestModel);

        // A null, empty or wrongly typed reply fails with InvalidObjectException, so nothing is
        // inserted.
        if (domainDtoList == null || domainDtoList.isEmpty()
                || !(domainDtoList.get(0) instanceof AffectedResource)) {
            throw new InvalidObjectException("Invalid result found");
        }

        AffectedResource affectedResource = (AffectedResource) domainDtoList.get(0);

        // Set the values that aren't passed in the response.
        affectedResource.setParentHref(mAffectedResource.getParentHref());

        // Insertion comes after the parent href is set, so the stored row carries the input's
        // parent link.
        affectedResource.insert();

        return affectedResource;
    }

    @VisibleForTesting
    public AffectedResource getAffectedResource() {
        return mAffectedResource;
    }

    @Override
    public int getTimeout() {
        // Five seconds, the same limit as the delete callable.
        return 5000;
    }

    @Override
    public void setParams(List params) {

    }
}
