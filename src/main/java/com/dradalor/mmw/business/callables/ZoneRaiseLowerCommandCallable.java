package com.dradalor.mmw.business.callables;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * Callable responsible for sending a CMD_RAISE or CMD_LOWER command
 */
public class ZoneRaiseLowerCommandCallable implements TimedCallable<Void> {

    private final String mZoneHref;
    /**
     * This is not validated here. Any value other than CMD_RAISE or CMD_LOWER is passed straight
     * to the request creator.
     */
    private final CommandTypeEnum mCommandType;

    /**
     * Constructor for raise/lower callable
     * @param href The href of the target Zone
     * @param commandType Specifies which command to send - valid options are CMD_RAISE and CMD_LOWER
     */
    public ZoneRaiseLowerCommandCallable(String href, CommandTypeEnum commandType) {
        mZoneHref = href;
        mCommandType = commandType;
    }

    @Override
    public Void call() throws Exception {
        // Both null and empty hrefs are rejected before a request is built.
        if (CommonUtils.isNullOrEmpty(mZoneHref)) {
            throw new IllegalArgumentException("Incorrect href of Zone");
        }

        LeapRequestResponseModel request = ZoneRequestCreator.getRaiseLowerCommandRequest(mZoneHref, mCommandType);

        // This is using non-blocking sendCommand instead of blocking sendCommandBlocking because instant feedback
        // will cause a weak signal error in the case that the user makes short, repeated presses to raise/lower.
        // In this case, the level requests used to determine device state will continue to fail until the
        // user stops making the short repeated presses and the hub can respond.
        CommunicationManager.getInstance().sendCommand(request);

        // The 10-second timeout covers only building and handing off the request, because no
        // response is awaited.
        return null;
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public void setParams(List params) {
    }
}
