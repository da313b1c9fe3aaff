/*
 * Sends an edited tuning setting to the system and returns the progress wrapper from the response
 * without unwrapping it. DaoToLeap.from converts the DAO entity to its LEAP form before the update
 * request is built. The send blocks and uses no cache cleaner.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.TuningSettingRequestCreator;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ProgressResourcesLeapModel;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.TuningSetting;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class TuningSettingUpdateCallable implements TimedCallable<ProgressResourcesLeapModel<TuningSetting>> {

    private final Context mContext;
    private final TuningSetting mTuningSetting;

    @Override
    public ProgressResourcesLeapModel<TuningSetting> call() throws Exception {
        // A missing entity and an entity without an href are both rejected before any conversion
        // or send.
        if (mTuningSetting == null || mTuningSetting.getHref() == null) {
            throw new IllegalArgumentException("Tuning Setting provided is null or invalid");
        }
        LeapRequestResponseModel leapRequestResponseModel = TuningSettingRequestCreator.getUpdateRequest(
                DaoToLeap.from(mTuningSetting));
        List progressResourceList = CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel, null);
        if (CommonUtils.isNullOrEmpty(progressResourceList)) {
            // An empty response fails the call rather than returning null.
            throw new InvalidObjectException("Got null tuning setting from communication manager.");
        }

        // Unlike the read callable, this returns the wrapper whole, so callers reach the
        // TuningSetting through its data. The generic cast is unchecked.
        return (ProgressResourcesLeapModel<TuningSetting>) progressResourceList.get(0);
    }

    public TuningSettingUpdateCallable(Context context, TuningSetting tuningSetting) {
        mContext = context;
        mTuningSetting = tuningSetting;
    }

    @Override
    public int getTimeout() {
        return 30 * 1000;
    }

    @Override
    public void setParams(List list) {
        // no-op
    }
}
