/*
 * Sends an update request built from one virtual button and returns the first element of the
 * blocking response. The button comes from the constructor and may be replaced later through
 * setParams. call rejects a null button and treats a null or empty response as a failure instead
 * of returning null.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.VirtualButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class VirtualButtonUpdateCallable implements TimedCallable<VirtualButton> {

    private final Context mContext;
    private VirtualButton mVirtualButton;

    public VirtualButtonUpdateCallable(Context context, VirtualButton virtualButton) {
        mContext = context;
        mVirtualButton = virtualButton;
    }

    @Override
    public VirtualButton call() throws Exception {
        VirtualButton result;

        // The constructor accepts null, so the check is made here, when the work actually runs.
        if (mVirtualButton == null) {
            throw new IllegalArgumentException("VirtualButtonUpdateCallable was given a null VirtualButton");
        }

        VirtualButtonRequestCreator requestCreator = new VirtualButtonRequestCreator();
        LeapRequestResponseModel leapModel = requestCreator.getVirtualButtonUpdateRequest(mVirtualButton);

        // This two-argument sendCommandBlocking overload is used with no cache cleaner.
        List<VirtualButton> responseList = (List<VirtualButton>) CommunicationManager.getInstance().sendCommandBlocking(mContext, leapModel);
        if (CommonUtils.isNullOrEmpty(responseList)) {
            throw new Exception("Got null domain object from communication manager.");
        } else {
            // Only the first element is returned; any further elements in the response are
            // dropped.
            result = responseList.get(0);
        }

        return result;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // A null or empty list, or a first element that is not a VirtualButton, keeps the button
        // given to the constructor.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }
        if (!(params.get(0) instanceof VirtualButton)) {
            return;
        }
        mVirtualButton = (VirtualButton) params.get(0);
    }


}
