/*
 * Reads virtual buttons through the communication manager as a blocking call, either one button by
 * its href or every button. setParams may supply the single button before call runs. Without one,
 * or if it has no href, call reads all buttons instead. Only that read-all path hands a
 * VirtualButtonCacheCleaner to the manager. The result is the manager's response list, cast
 * unchecked to VirtualButton.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.VirtualButtonCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.VirtualButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class VirtualButtonReadCallable implements TimedCallable<List<VirtualButton>> {

    private final Context mContext;

    /**
     * Optional target for a single-button read; it stays null until setParams receives a list
     * whose first element is a VirtualButton.
     */
    private VirtualButton mVirtualButton;

    public VirtualButtonReadCallable(Context context) {
        mContext = context;
    }

    @Override
    public List<VirtualButton> call() throws Exception {
        VirtualButtonRequestCreator requestCreator = new VirtualButtonRequestCreator();
        LeapRequestResponseModel request;
        List<VirtualButton> response;

        // If we have a VB instance, check if it has an href.
        // If it does, read that VB instead of reading all VBs.
        if (mVirtualButton != null && !CommonUtils.isNullOrEmpty(mVirtualButton.getHref())) {
            // read specified Virtual Button
            request = requestCreator.getButtonDefinitionRequest(mVirtualButton.getHref());
            // The single-button read passes no cache cleaner, so only the bulk read gives the
            // manager one.
            response = (List<VirtualButton>) CommunicationManager.getInstance().sendCommandBlocking(mContext, request, null);
        } else {
            // read all Virtual Buttons
            request = requestCreator.getReadAllRequest();
            VirtualButtonCacheCleaner cacheCleaner = new VirtualButtonCacheCleaner();
            response = (List<VirtualButton>) CommunicationManager.getInstance().sendCommandBlocking(mContext, request, cacheCleaner);
        }

        return response;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // A null or empty list, or a first element of another type, leaves the current button
        // unchanged; elements after index 0 are never looked at.
        if (CommonUtils.isNullOrEmpty(params)) {
            return;
        }
        if (!(params.get(0) instanceof VirtualButton)) {
            return;
        }
        mVirtualButton = (VirtualButton) params.get(0);
    }
}
