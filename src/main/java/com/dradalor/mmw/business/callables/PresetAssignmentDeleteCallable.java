/*
 * Deletes a preset assignment, or any other IAssignment, by sending a base delete request for its
 * href through the CommunicationManager singleton; the reply list is discarded and call returns
 * null.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.requestcreator.BaseRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class PresetAssignmentDeleteCallable implements TimedCallable<Void> {

    private final Context mContext;
    private final IAssignment mPresetAssignment;

    public PresetAssignmentDeleteCallable(Context context, IAssignment assignment) {
        mContext = context;
        mPresetAssignment = assignment;
    }

    @Override
    public Void call() throws Exception {
        // A missing assignment or href fails before any request is sent, since the delete is
        // addressed only by href.
        if (mPresetAssignment == null || mPresetAssignment.getHref() == null) {
            throw new IllegalArgumentException("PresetAssignmentUpdateCallable was given a null or improper preset assignment.");
        }

        LeapRequestResponseModel updateCommand = BaseRequestCreator.getBaseDeleteRequest(mPresetAssignment.getHref());
        CommunicationManager.getInstance().sendCommandBlocking(mContext, updateCommand);
        return null;
    }

    @Override
    public int getTimeout() {
        // Reports 90000 as its timeout, three times the 30000 used by the other callables here.
        return 90000;
    }

    @Override
    public void setParams(List params) {
        // not capturing return
    }
}
