/*
 * Reads one tuning setting by its href and returns it. call() sends the read request blocking,
 * with no cache cleaner. It then unwraps the first result, which is a ProgressResourcesLeapModel
 * whose data is the TuningSetting.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.TuningSettingRequestCreator;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.ProgressResourcesLeapModel;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.TuningSetting;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

public class TuningSettingReadCallable implements TimedCallable<TuningSetting> {

    private final Context mContext;
    private final String mTuningHref;

    @Override
    public TuningSetting call() throws Exception {
        // The href is final and set only in the constructor, so a null here means the caller
        // passed null.
        if (mTuningHref == null) {
            throw new IllegalArgumentException("Tuning Href provided is null");
        }
        LeapRequestResponseModel leapRequestResponseModel = TuningSettingRequestCreator.getReadRequest(mTuningHref);
        List progressResourceList = CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel, null);
        if (CommonUtils.isNullOrEmpty(progressResourceList)) {
            // An empty response becomes InvalidObjectException, never a null return.
            throw new InvalidObjectException("Got null tuning setting from communication manager.");
        }

        // If the first element is not a ProgressResourcesLeapModel, or its data is not a
        // TuningSetting, the casts throw ClassCastException.
        return (TuningSetting) ((ProgressResourcesLeapModel) progressResourceList.get(0)).getData();
    }

    public TuningSettingReadCallable(Context context, String tuningHref) {
        mContext = context;
        mTuningHref = tuningHref;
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
