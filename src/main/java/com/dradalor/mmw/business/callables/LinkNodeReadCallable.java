/*
 * Reads a link node: setParams supplies the LinkNode whose href builds a LEAP read request, and
 * call() returns the LinkNode parsed from the reply. The input node only provides the href, and
 * the returned object comes from the response.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.LinkNodeRequestCreator;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class LinkNodeReadCallable implements TimedCallable<LinkNode> {

    private final Context mContext;
    private LinkNode mLinkNode;

    @Override
    public LinkNode call() throws LeapExceptionModel, RequestResponseProcessingException, IllegalArgumentException, IOException, InterruptedException, ExecutionException {

        // Validating the argument
        if (mLinkNode == null) {
            throw new IllegalArgumentException("No valid argument");
        }

        LeapRequestResponseModel model = LinkNodeRequestCreator.getReadRequest(mLinkNode.getHref());
        List response = CommunicationManager.getInstance().sendCommandBlocking(mContext, model);
        // Rejects an empty reply or one whose first element is not a LinkNode.
        if (CommonUtils.isNullOrEmpty(response) || !(response.get(0) instanceof LinkNode)) {
            throw new InvalidObjectException("No valid LinkNode");
        }

        return (LinkNode) response.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(List params) {
        // Input that is empty or holds no LinkNode is ignored and leaves any earlier node in
        // place; if none was ever set, call() throws IllegalArgumentException.
        if (!CommonUtils.isNullOrEmpty(params) && params.get(0) instanceof LinkNode) {
            mLinkNode = (LinkNode) params.get(0);
        }
    }

    /**
     * mLinkNode starts null, so setParams has to run before call().
     */
    public LinkNodeReadCallable(Context context) {
        mContext = context;
    }
}
