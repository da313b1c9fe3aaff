/*
 * Creates contractor info on the processor from a ContractorInfo passed through setParams and
 * returns the first object of the blocking reply. call() rejects a missing argument and logs the
 * company name. It then converts the object to a LeapContactModel with DaoToLeap, builds a create
 * request and waits on CommunicationManager for the result.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapContactModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ContactRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.InvalidObjectException;
import java.util.List;

/**
 * Callable for creating a new contractor info.
 *
 */

public class ContractorInfoCreateCallable implements TimedCallable<ContractorInfo> {
    private final Context mContext;
    /**
     * Null until setParams receives a ContractorInfo as its first element, and call() requires it
     * to be set.
     */
    private ContractorInfo mContactInfo;

    public ContractorInfoCreateCallable(Context context) {
        this.mContext = context;
    }

    @Override
    public ContractorInfo call() throws Exception {
        if (mContactInfo == null) {
            throw new IllegalArgumentException("No valid argument");
        }
        // The company name is joined into the message by string concatenation, so a null name is
        // logged as the text null.
        LoggingManager.d("ContractorInfoCreateCallable", "Running create contractor info callable for " + mContactInfo.getCompanyName());
        LeapContactModel leapContact = DaoToLeap.from(mContactInfo);
        LeapRequestResponseModel leapRequestResponseModel = ContactRequestCreator.getCreateRequest(leapContact);
        // Blocks until the reply arrives; a null or empty reply list then throws
        // InvalidObjectException in the check below.
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);
        if (CommonUtils.isNullOrEmpty(response)) {
            throw new InvalidObjectException("Null ContractorInfo returned in response");
        }
        // Only the first element is returned, cast without an instanceof check, so a first element
        // of another type throws ClassCastException here.
        return (ContractorInfo) response.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List arguments) {
        if (!CommonUtils.isNullOrEmpty(arguments) && arguments.get(0) instanceof ContractorInfo) {
            this.mContactInfo = (ContractorInfo) arguments.get(0);
        }
    }
}
