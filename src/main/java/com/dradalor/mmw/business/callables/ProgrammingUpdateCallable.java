/*
 * Applies keypad button assignment changes by passing the existing and wanted assignment lists to
 * a BlockingPresetProgrammer. call wires a lambda ILeapSender that forwards each request to
 * CommunicationManager's blocking send, wraps it in a LeapCRUDer, and lets the programmer's save
 * work out and send the requests. The failImmediate flag is passed through unchanged. The lists
 * are kept by reference, and setParams does nothing, so all input comes through the constructor.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.preset.common.BlockingPresetProgrammer;
import com.dradalor.programming.protocol.leap.ILeapSender;
import com.dradalor.programming.protocol.leap.LeapCRUDer;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * A callable to program button assignments on a keypad
 */
public class ProgrammingUpdateCallable implements TimedCallable<Object> {
    @NonNull
    private final List<IPresetAssignment> mExistingAssignments;
    @NonNull
    private final List<IPresetAssignment> mWantedAssignments;

    @NonNull
    private final Context mContext;
    private final boolean mFailImmediate;

    /**
     * @param context             {@link Context}
     * @param existingAssignments original assignments
     * @param wantedAssignments   current assignments
     * @param failImmediate       set to {@code true} to terminate operations if any
     *                            of the requests fail, otherwise {@code false}
     */
    public ProgrammingUpdateCallable(@NonNull Context context, @NonNull List<IPresetAssignment> existingAssignments,
                                     @NonNull List<IPresetAssignment> wantedAssignments,
                                     boolean failImmediate) {
        mContext = context;
        mExistingAssignments = existingAssignments;
        mWantedAssignments = wantedAssignments;
        mFailImmediate = failImmediate;
    }

    @VisibleForTesting
    public List<IPresetAssignment> getExistingAssignments() {
        return mExistingAssignments;
    }

    @VisibleForTesting
    public List<IPresetAssignment> getWantedAssignments() {
        return mWantedAssignments;
    }

    @Override
    public Object call() throws Exception {
        // The sender ignores whatever the blocking send returns and passes no cache cleaner,
        // unlike the read callables in this package.
        ILeapSender leapSender =
                leapRequestResponseModel -> {
                    CommunicationManager.getInstance()
                            .sendCommandBlocking(mContext, leapRequestResponseModel);
                };
        LeapCRUDer leapCRUDer = new LeapCRUDer(leapSender);
        BlockingPresetProgrammer programmer =
                new BlockingPresetProgrammer(leapCRUDer);
        // The existing list is the baseline and the wanted list the target; failImmediate decides
        // whether one failed request stops the remaining ones.
        programmer.save(mExistingAssignments, mWantedAssignments, mFailImmediate);
        // The result carries no data; the caller only learns that save returned.
        return null;
    }

    @Override
    public void setParams(List parameters) {
    }

    /**
     * Returns 0, unlike the fixed non-zero values of the other callables here; what zero means is
     * decided by the task framework.
     */
    @Override
    public int getTimeout() {
        return 0;
    }
}
