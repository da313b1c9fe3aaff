/*
 * Sends an update for one button group and returns that same object after refreshing it. The group
 * must be handed in through setParams before call(). call() builds the update request from it,
 * waits on CommunicationManager.sendCommandBlocking, then calls refresh() on the group and returns
 * it, so the reply list itself is never read.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ButtonGroupRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable for issuing an update to a button group
 *
 */

public class ButtonGroupUpdateCallable implements TimedCallable<ButtonGroup> {
    private final Context mContext;
    private ButtonGroup mButtonGroup = null;

    public ButtonGroupUpdateCallable(Context context) {
        this.mContext = context;
    }

    @Override
    public ButtonGroup call() throws Exception {
        // Without an earlier setParams call carrying a ButtonGroup, call() throws before anything
        // is sent.
        if (mButtonGroup == null) {
            throw new IllegalArgumentException("No valid argument");
        }
        ButtonGroupRequestCreator buttonGroupRequestCreator = new ButtonGroupRequestCreator();
        LeapRequestResponseModel leapRequestResponseModel = buttonGroupRequestCreator.getButtonGroupUpdateRequest(mButtonGroup);
        CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);
        // The refresh runs only after the blocking send returns; if the send throws, the group is
        // not refreshed and nothing is returned.
        mButtonGroup.refresh();
        return mButtonGroup;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List arguments) {
        if (!CommonUtils.isNullOrEmpty(arguments) && arguments.get(0) instanceof ButtonGroup) {
            this.mButtonGroup = (ButtonGroup) arguments.get(0);
        }
    }
}
