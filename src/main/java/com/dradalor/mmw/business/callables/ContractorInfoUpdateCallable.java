/*
 * Sends an update for a ContractorInfo given through setParams and returns the first object of the
 * blocking reply. call() rejects a missing argument, converts the object to a LeapContactModel
 * with DaoToLeap, builds the update request and waits on CommunicationManager.sendCommandBlocking.
 * Unlike the button group update, the returned value comes from the reply, not from the object
 * passed in.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapContactModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ContactRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * Callable for issuing a contractor info update
 *
 */

public class ContractorInfoUpdateCallable implements TimedCallable<ContractorInfo> {
    private final Context mContext;
    private ContractorInfo mContractorInfo = null;

    public ContractorInfoUpdateCallable(Context context) {
        this.mContext = context;
    }

    @Override
    public ContractorInfo call() throws Exception {
        if (mContractorInfo == null) {
            throw new IllegalArgumentException("No valid argument");
        }

        // The conversion runs on each call(), so any changes made to the object between setParams
        // and call() are included in the request.
        LeapContactModel leapContact = DaoToLeap.from(mContractorInfo);
        LeapRequestResponseModel leapRequestResponseModel = ContactRequestCreator.getUpdateRequest(leapContact);
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);
        // A null or empty reply throws InvalidObjectException instead of falling back to the
        // object that was passed in.
        if (CommonUtils.isNullOrEmpty(response)) {
            throw new InvalidObjectException("Null ContractorInfo returned in response");
        }
        return (ContractorInfo) response.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List arguments) {
        if (!CommonUtils.isNullOrEmpty(arguments) && arguments.get(0) instanceof ContractorInfo) {
            this.mContractorInfo = (ContractorInfo) arguments.get(0);
        }
    }
}
