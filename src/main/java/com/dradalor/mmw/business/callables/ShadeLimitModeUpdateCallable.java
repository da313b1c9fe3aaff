/*
 * Switches a zone into or out of shade limit set mode with one blocking request, chosen by the
 * boolean given at construction.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ShadeLimitRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class ShadeLimitModeUpdateCallable implements TimedCallable<Void>
{
    private final Context mContext;
    private final boolean mEnterLimitSetMode;
    private final Zone mZone;

    public ShadeLimitModeUpdateCallable(@NonNull Context context, boolean enterLimitSetMode, @NonNull Zone zone)
    {
        mContext = context;
        mEnterLimitSetMode = enterLimitSetMode;
        mZone = zone;
    }

    @Override
    public Void call() throws Exception
    {
        // A null zone is rejected before its href is read.
        if (mZone == null)
            throw new IllegalArgumentException("Invalid parameter provided");

        ShadeLimitRequestCreator requestCreator = new ShadeLimitRequestCreator();
        // true maps to EnterShadeLimitSetMode and false to ExitShadeLimitSetMode, so no other
        // command can be sent from here.
        CommandTypeEnum commandToSetMode = mEnterLimitSetMode ? CommandTypeEnum.EnterShadeLimitSetMode : CommandTypeEnum.ExitShadeLimitSetMode;
        // The middle argument of setLimitRequest is null, as in ShadeLimitSetCallable.
        LeapRequestResponseModel requestModel = requestCreator.setLimitRequest(mZone.getHref(), null, commandToSetMode);
        // Unlike the limit set and create callables, this one waits for the reply, though the
        // reply is discarded.
        CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel, null);

        return null;
    }

    /**
     * 33000 bounds that wait.
     */
    @Override
    public int getTimeout()
    {
        return 33 * 1000;
    }

    @Override
    public void setParams(List params)
    {

    }
}
