/*
 * Asks the bridge to switch addressing mode on or off and returns the mode reported back during
 * the exchange. call registers this instance on the default EventBus before the blocking send and
 * unregisters it in a finally block. This lets onAddressingModeChanged overwrite the requested
 * value while the send is in progress.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.SystemRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressingCallable implements TimedCallable<Boolean> {
    private boolean mAddressingMode;
    private Context mContext;

    public AddressingCallable(Context context, boolean addressingMode) {
        this.mAddressingMode = addressingMode;
        this.mContext = context;
    }

    @Override
    public Boolean call() throws Exception {
        EventBus.getDefault().register(this);
        try {
            LeapRequestResponseModel requestModel = new SystemRequestCreator()
                    .getUpdateAddressingModeRequest(mAddressingMode, null);

            CommunicationManager.getInstance().sendCommandBlocking(mContext, requestModel);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // If no BridgeSystem event arrived during the send, this is still the requested mode.
        return mAddressingMode;
    }

    @Override
    public int getTimeout() {
        return 33000;
    }

    @Subscribe
    public void onAddressingModeChanged(BridgeSystem bo) {
        // The sticky event is removed so a later subscriber does not receive this same state
        // again.
        EventBus.getDefault().removeStickyEvent(bo);
        this.mAddressingMode = bo.getInAssociationMode();
    }

    @Override
    public void setParams(List params) {
    }

}
