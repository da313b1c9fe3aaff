/*
 * Passes a caller-chosen command type for a zone to setLimitRequest and gives the request to the
 * non-blocking sendCommand.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ShadeLimitRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ShadeLimitSetCallable implements TimedCallable<Void>
{
    private final Zone mZone;
    private final CommandTypeEnum mCommandType;

    /**
     * Any CommandTypeEnum is accepted, whereas ShadeLimitModeUpdateCallable limits itself to the
     * enter and exit mode commands.
     */
    public ShadeLimitSetCallable(@NonNull Zone zone, @NonNull CommandTypeEnum commandType)
    {
        mZone = zone;
        mCommandType = commandType;
    }

    @Override
    public Void call() throws Exception
    {
        //Create and send the request without waiting for a reply.
        ShadeLimitRequestCreator creator = new ShadeLimitRequestCreator();
        // The middle argument is null, the same as in the mode update callable.
        LeapRequestResponseModel model = creator.setLimitRequest(mZone.getHref(), null, mCommandType);
        CommunicationManager.getInstance().sendCommand(model);
        return null;
    }

    /**
     * 0, since call returns without awaiting a reply.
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
