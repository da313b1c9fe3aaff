/*
 * Reads one resource group by href. setParams stores the href, call() sends a read request built
 * by ResourceGroupRequestCreator through the blocking send, and then it loads the ResourceGroup
 * with that href from the local store. call() depends on setParams having supplied a String href
 * first.
 */
package com.dradalor.mmw.communication.syncFramework.syncCallables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.ResourceGroupRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ResourceGroup;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

class ResourceGroupDefinitionTimedCallable implements TimedCallable<ResourceGroup> {

    private Context mContext;
    /**
     * Set only by setParams and null until then, which is the case call() rejects.
     */
    private String mResourceGroupHref;

    ResourceGroupDefinitionTimedCallable(Context context)
    {
        this.mContext = context;
    }

    @Override
    public ResourceGroup call() throws Exception
    {
        if (mResourceGroupHref == null)
        {
            throw new java.lang.IllegalArgumentException("No ResourceGroup href found");
        }

        LeapRequestResponseModel resourceGroupDefinitionRequest = ResourceGroupRequestCreator.getReadRequest(mResourceGroupHref);
        CommunicationManager.getInstance().sendCommandBlocking(mContext, resourceGroupDefinitionRequest);

        // Read resulted ResourceGroup definition from database
        ResourceGroup resourceGroup = ResourceGroup.load(mResourceGroupHref);

        return resourceGroup;
    }

    @Override
    public void setParams(List args)
    {
        // check params
        if (!(CommonUtils.isNullOrEmpty(args)))
        {
            // Only the first element counts, and a non-String first element is silently ignored,
            // so the href keeps its previous value.
            if (args.get(0) instanceof String)
            {
                mResourceGroupHref = (String) args.get(0);
            }
        }
    }

    @Override
    public int getTimeout() {return 20000;}
}
