/*
 * Wraps a single bridge association lookup as a TimedCallable: call passes the context, access
 * token and system given to the constructor to the BridgeAssociationInfoHelper singleton and
 * returns its AccountInfoEnum unchanged.
 */
package com.dradalor.mmw.communication.bridgesetup.callables;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.communication.helper.BridgeAssociationInfoHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class BridgeAssociationInfoReadCallable implements TimedCallable<BridgeAssociationInfoHelper.AccountInfoEnum> {
    @NonNull
    private final Context mContext;

    @NonNull
    private final String mAccessToken;

    @NonNull
    private final IConnectable mSystem;

    @Override
    public BridgeAssociationInfoHelper.AccountInfoEnum call() {
        return BridgeAssociationInfoHelper.getInstance().getBridgeAssociationInfo(mContext, mAccessToken, mSystem);
    }

    public BridgeAssociationInfoReadCallable(@NonNull Context context, @NonNull String accessToken, @NonNull IConnectable system) {
        mContext = context;
        mAccessToken = accessToken;
        mSystem = system;
    }

    @Override
    public int getTimeout() {
        // A fixed timeout of 5000 is reported to the task framework; setParams below ignores its
        // input, so the constructor is the only way to supply arguments.
        return 5000;
    }

    @Override
    public void setParams(List params) {

    }
}
