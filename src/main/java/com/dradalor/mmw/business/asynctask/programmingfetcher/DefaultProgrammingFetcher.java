/*
 * Starts an asynchronous read of a programmable's assigned programming and reports the outcome to
 * a registered listener. getNumberOfDevicesProgrammed asks DefaultProgrammingFetcherTaskHelper for
 * a task chain. When includeTimeClock is true the chain uses the presets already stored in the
 * programming model; otherwise it reads them from the system. A final step turns the first preset
 * into its assigned programming. The listener executor is handed to the task when the fetch
 * starts, but the listener itself is read only on completion.
 */
package com.dradalor.mmw.business.asynctask.programmingfetcher;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.ContinuationInjection;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class DefaultProgrammingFetcher implements ProgrammingFetcher {

    private static final String LOGGER_TAG = DefaultProgrammingFetcher.class.getSimpleName();

    private final IProgrammable mProgrammable;
    private final DefaultProgrammingFetcherTaskHelper mTaskHelper;
    private ProgrammingFetchUpdateListener mProgrammingFetchUpdateListener;
    private Executor mListenerExecutor;

    public DefaultProgrammingFetcher(IProgrammable programmable) {
        this(programmable, new DefaultProgrammingFetcherTaskHelper());
    }

    /**
     * Lets tests supply a helper whose tasks they control, in place of the one the public
     * constructor builds.
     */
    @VisibleForTesting
    DefaultProgrammingFetcher(
            IProgrammable programmable,
            DefaultProgrammingFetcherTaskHelper taskHelper
    ) {
        mProgrammable = programmable;
        mTaskHelper = taskHelper;
    }

    @Override
    public synchronized void getNumberOfDevicesProgrammed(
            Context appContext,
            boolean includeTimeClock) {
        TaskComposer taskComposer;
        if (includeTimeClock) {
            taskComposer = mTaskHelper.createTaskToFetchProgrammingFromDAO(mProgrammable);
        } else {
            taskComposer = mTaskHelper.createTaskToFetchProgrammingFromSystem(
                    appContext, mProgrammable);
        }
        // A null task from the helper is replaced by a task that fails with an exception, so the
        // continuation and completion listener below are attached to a real composer rather than
        // to null.
        if (taskComposer == null) {
            taskComposer = new TaskComposer(TimedCallables.forError(
                    new Exception("Failed to initialize fetch task.")));
        }
        taskComposer.followWith(false, new ContinuationInjection() {
            @Override
            public List<TimedCallable> inject(List results) {
                // Takes the first result of the previous stage as a Preset and resets its
                // assignment lists before getAssignedProgramming reads them.
                Preset preset = ((Preset) results.get(0));
                preset.resetAllAssignments();
                return Collections.singletonList(
                        TimedCallables.forResult(
                                preset.getAssignedProgramming()
                        ));
            }
        }).execute(new OnCompleteListener() {
            @Override
            public void onComplete(List results, boolean wasCancelled) {
                // With no listener registered the result is dropped; nothing is kept for a
                // listener set later.
                if (mProgrammingFetchUpdateListener == null) {
                    return;
                }

                // A cancelled run, or a null or empty result list, is reported as a failure
                // carrying EMPTY rather than null.
                if (CommonUtils.isNullOrEmpty(results) || wasCancelled) {
                    mProgrammingFetchUpdateListener.onProgrammingFetchComplete(
                            false,
                            Preset.AssignedProgramming.EMPTY);
                    return;
                }

                // Otherwise the first result, produced by the continuation above, is the assigned
                // programming.
                mProgrammingFetchUpdateListener.onProgrammingFetchComplete(
                        true,
                        (Preset.AssignedProgramming) results.get(0));
            }
        }, mListenerExecutor);
    }

    @Override
    public void setUpdateListener(ProgrammingFetchUpdateListener listener, Executor listenerExecutor) {
        mProgrammingFetchUpdateListener = listener;
        mListenerExecutor = listenerExecutor;
    }

}
