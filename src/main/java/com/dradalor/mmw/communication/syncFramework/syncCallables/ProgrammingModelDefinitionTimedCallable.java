/*
 * Fetches one programming model by its href. setParams records the href from the first list
 * element, and call() sends a definition request for that href through the blocking send. call()
 * then loads the matching ProgrammingModel from the local store. setParams has to run before
 * call(), because with no href recorded call() throws before any request is built.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.request.creator.keypad.ProgrammingModelRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

class ProgrammingModelDefinitionTimedCallable implements TimedCallable<ProgrammingModel> {

    private Context mContext;
    /**
     * Stays null until setParams gets a list whose first element is a String, and a later call
     * with bad input keeps the earlier value.
     */
    private String mProgrammingModelHref = null;

    ProgrammingModelDefinitionTimedCallable(Context context) {this.mContext = context;}

    @Override
    public ProgrammingModel call() throws Exception
    {
        // check params
        if (mProgrammingModelHref == null)
        {
            throw new java.lang.IllegalArgumentException("No ProgrammingModel href provided");
        }

        ProgrammingModelRequestCreator programmingModelRequestCreator = new ProgrammingModelRequestCreator();
        LeapRequestResponseModel leapRequestResponseModel = programmingModelRequestCreator.requestDefinition(mProgrammingModelHref, null);

        CommunicationManager.getInstance().sendCommandBlocking(mContext, leapRequestResponseModel);

        // Read resulted ProgrammingModel definitions from database
        return ProgrammingModel.load(mProgrammingModelHref);
    }

    @Override
    public void setParams(List args)
    {
        // For example, ["abc"] sets the href to "abc", while [42], an empty list or null leave it
        // unchanged.
        if (!(CommonUtils.isNullOrEmpty(args)))
        {
            if (args.get(0) instanceof String)
            {
                mProgrammingModelHref= (String) args.get(0);
            }
        }
    }

    @Override
    public int getTimeout() {return 20000;}
}
