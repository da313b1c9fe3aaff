/*
 * Builds a shade limit request from a zone href plus the given action and command types, and
 * passes it to CommunicationManager.sendCommand, so call returns right after handing it off.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.ShadeActionTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ShadeLimitRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ShadeLimitCreateCallable implements TimedCallable<Void>
{
    private Zone mZone;
    private ShadeActionTypeEnum mActionType;
    private CommandTypeEnum mCommandType;

    /**
     * No Context is taken, since sendCommand is called with the request alone.
     */
    public ShadeLimitCreateCallable(@NonNull Zone zone, @NonNull ShadeActionTypeEnum actionType, @NonNull CommandTypeEnum commandType)
    {
        mZone = zone;
        mActionType = actionType;
        mCommandType = commandType;
    }

    @Override
    public Void call() throws Exception
    {
        //Create and send the request without waiting for a reply.
        ShadeLimitRequestCreator creator = new ShadeLimitRequestCreator();
        // requestLimit is used here, while ShadeLimitSetCallable and ShadeLimitModeUpdateCallable
        // build their requests with setLimitRequest.
        LeapRequestResponseModel model = creator.requestLimit(mZone.getHref(), mActionType, mCommandType);
        CommunicationManager.getInstance().sendCommand(model);
        return null;
    }

    /**
     * 0, matching the absence of any blocking wait in call.
     */
    @Override
    public int getTimeout()
    {
        return 0;
    }

    @Override
    public void setParams(List params)
    {

    }
}
