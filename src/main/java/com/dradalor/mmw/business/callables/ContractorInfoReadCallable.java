/*
 * Reads one contractor info by href and returns the first element of the blocking reply. The href
 * arrives through setParams as the first list element and must be set before call(). The read
 * request is built from it and sent through CommunicationManager.sendCommandBlocking.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ContactRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * Callable for reading the ContractorInfo.
 */

public class ContractorInfoReadCallable implements TimedCallable<ContractorInfo> {
    private final Context mContext;
    /**
     * Set only when setParams receives a String as its first element; an empty string still passes
     * the null check in call().
     */
    private String mContactHref;

    public ContractorInfoReadCallable(Context context) {
        mContext = context;
    }

    @Override
    public ContractorInfo call() throws Exception {
        if (mContactHref == null) {
            throw new IllegalArgumentException("No valid argument");
        }
        LeapRequestResponseModel leapRequestResponseModel = ContactRequestCreator.getReadRequest(mContactHref);
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);
        // A null or empty reply throws InvalidObjectException. Otherwise the first element is cast
        // to ContractorInfo and any extra elements are dropped.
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
        if (!CommonUtils.isNullOrEmpty(arguments) && arguments.get(0) instanceof String) {
            this.mContactHref = (String) arguments.get(0);
        }
    }
}
