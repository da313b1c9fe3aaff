/*
 * Reads the virtual buttons that belong to one area, addressed by the area's href, through a
 * blocking send. The area has to be supplied by setParams before call, or call throws. A
 * VirtualButtonCacheCleaner built from that same area goes along with the request.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.VirtualButtonCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.VirtualButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class VirtualButtonsOfAreaReadCallable implements TimedCallable<List<VirtualButton>> {

    /**
     * Stays null until setParams receives a list whose first element is an Area.
     */
    private Area mArea;
    private final Context mContext;

    public VirtualButtonsOfAreaReadCallable(Context context) {
        mContext = context;
    }

    @Override
    public List<VirtualButton> call() throws Exception {
        // An area without an href cannot address the request, so both cases throw before anything
        // is sent.
        if (mArea == null || mArea.getHref() == null) {
            throw new IllegalArgumentException("VirtualButtonsOfAreaReadCallable was given a null or improper Area.");
        }

        // create a new request creator
        VirtualButtonRequestCreator vbRequestCreator = new VirtualButtonRequestCreator();
        LeapRequestResponseModel request = vbRequestCreator.getReadVirtualButtonsOfAreaRequest(mArea.getHref());

        VirtualButtonCacheCleaner cacheCleaner = new VirtualButtonCacheCleaner(mArea);
        // The manager's list is returned as is, through an unchecked cast and with no null or
        // empty check.
        List<VirtualButton> responses = (List<VirtualButton>) CommunicationManager.getInstance().sendCommandBlocking(mContext, request, cacheCleaner);

        return responses;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // A first element of another type leaves mArea as it was.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }
        if (!(params.get(0) instanceof Area)) {
            return;
        }
        mArea = (Area) params.get(0);
    }
}
