/*
 * Deletes one session resource by its href with a generic blocking delete request, and returns
 * nothing.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class SessionDeleteCallable implements TimedCallable<Void>
{
    private String mSessionHref;
    private Context mContext;

    public SessionDeleteCallable(@NonNull Context context, @NonNull String sessionHref)
    {
        mContext = context;
        mSessionHref = sessionHref;
    }

    @Override
    public Void call() throws Exception
    {
        // Null or empty hrefs are rejected before a request is built; the @NonNull annotation
        // would not catch an empty string.
        if (CommonUtils.isNullOrEmpty(mSessionHref))
            throw new IllegalArgumentException("Invalid session href provided");

        // The base delete request needs only the href, and the reply is ignored.
        LeapRequestResponseModel requestModel = BaseRequestCreator.getBaseDeleteRequest(mSessionHref);
        CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel);

        return null;
    }

    @Override
    public int getTimeout()
    {
        return 30 * 1000;
    }

    @Override
    public void setParams(List params)
    {

    }
}
