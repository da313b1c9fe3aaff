/*
 * Sends one button action, built from a button href and a command type, to the processor without
 * waiting for a reply. Both values are fixed at construction. call() builds the request with
 * ButtonRequestCreator, hands it to the shared CommunicationManager and returns null.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ButtonRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable for sending a button action to the processor.
 */

public class ButtonActionCallable implements TimedCallable<Void> {
    private final String mBtnHref;
    private final CommandTypeEnum mCommandTypeEnum;

    public ButtonActionCallable(@NonNull String btnHref, @NonNull CommandTypeEnum commandTypeEnum) {
        this.mBtnHref = btnHref;
        this.mCommandTypeEnum = commandTypeEnum;
    }

    @Override
    public Void call() throws Exception {
        // The third argument to getButtonActionRequest is passed as null, so only the href and the
        // command type are supplied.
        LeapRequestResponseModel request = ButtonRequestCreator.getButtonActionRequest(mBtnHref, mCommandTypeEnum, null);
        CommunicationManager.getInstance().sendCommand(request);
        return null;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    /**
     * Arguments are ignored here; the href and command type come only from the constructor.
     */
    @Override
    public void setParams(List arguments) {
    }
}
