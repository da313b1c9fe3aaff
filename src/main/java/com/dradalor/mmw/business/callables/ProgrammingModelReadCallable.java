/*
 * Reads one programming model by its href with a blocking request and returns the first object in
 * the response. The href comes from either constructor, and setParams can later replace it. call
 * then builds a definition request from the href and sends it through the shared
 * CommunicationManager with a ProgrammingModelCacheCleaner. A missing href or an empty response
 * throws an exception instead of returning null.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.cachecleaner.ProgrammingModelCacheCleaner;
import com.dradalor.mmw.business.request.creator.keypad.ProgrammingModelRequestCreator;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

/**
 * A callable to read a {@link ProgrammingModel} via blocking request.
 */
public class ProgrammingModelReadCallable implements TimedCallable<ProgrammingModel> {

    /**
     * Holds whichever href was set last, by a constructor or by setParams; it is visible to tests
     * so they can set or inspect it directly.
     */
    @VisibleForTesting
    protected String mProgrammingModelHref = null;
    private Context mContext;

    /**
     * @param context  {@link Context}
     * @param programmingModel {@link ProgrammingModel}
     *
     */
    public ProgrammingModelReadCallable(Context context,
                                        ProgrammingModel programmingModel) {
        mContext = context;
        // A null model leaves the href null, so the failure is raised later by call rather than
        // here.
        if (programmingModel != null) {
            mProgrammingModelHref = programmingModel.getHref();
        }
    }

    /**
     *
     * @param context  {@link Context}
     * @param programId programmingModel href
     *
     */
    public ProgrammingModelReadCallable(@NonNull Context context,
                                        @Nullable String programId) {
        mContext = context;
        mProgrammingModelHref = programId;
    }

    /**
     * Keeps the current href when the list is null or empty, or when its first element is not a
     * ProgrammingModel (a null element also fails instanceof); any elements after the first are
     * ignored.
     */
    @Override
    public void setParams(List parameters) {
        if (CommonUtils.isNullOrEmpty(parameters)) {
            return;
        }

        if (!(parameters.get(0) instanceof ProgrammingModel)) {
            return;
        }

        ProgrammingModel programmingModel = (ProgrammingModel) parameters.get(0);

        if (programmingModel != null) {
            mProgrammingModelHref = programmingModel.getHref();
        }
    }

    @Override
    public ProgrammingModel call() throws Exception {
        if (mProgrammingModelHref == null) {
            throw new IllegalArgumentException("ProgrammingModelReadCallable was given a null preset.");
        }

        LeapRequestResponseModel request =
                new ProgrammingModelRequestCreator().requestDefinition(mProgrammingModelHref, null);
        List response =
                CommunicationManager.getInstance()
                        .sendCommandBlocking(mContext, request, new ProgrammingModelCacheCleaner());

        // Only the first response element is used; the cast assumes it is a ProgrammingModel, so
        // any other type throws ClassCastException.
        if (CommonUtils.isNullOrEmpty(response)) {
            throw new Exception("Got null domain object from communication manager.");
        }

        return (ProgrammingModel) response.get(0);
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
