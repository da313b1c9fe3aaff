/*
 * Runs a scheduled job that asks AppGuideManager to handle tips on a background executor and
 * reports completion to the job scheduler. onStartJob queues the work on a TaskComposer and
 * returns at once. The completion listener logs any failure and calls jobFinished. onStopJob
 * cancels that composer and swaps in a new one, so later starts begin with a fresh composer.
 */
package com.dradalor.mmw.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.notification.AppGuideManager;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class RecommendationService extends JobService {

    private static final String LOGGER_TAG = "RecommendationService";

    /**
     * Replaced in onStopJob. Both callbacks are synchronized, so the swap and a start cannot
     * interleave.
     */
    private TaskComposer mTaskComposer = new TaskComposer();

    @Override
    public synchronized boolean onStartJob(final JobParameters params) {
        // The Calendar only formats the start time for the debug log.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        LoggingManager.d(LOGGER_TAG, "onStartJob called at " + calendar.getTime());

        mTaskComposer.followWith(false, TimedCallables.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AppGuideManager.getInstance().handleTips();
                return null;
            }
        }));
        mTaskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List exceptions, boolean hasExceptions) {
                if (hasExceptions) {
                    // Only the first collected exception is logged.
                    LoggingManager.e(LOGGER_TAG, "Unexpectedly got exception when handling tips.", (Exception) exceptions.get(0));
                }
                LoggingManager.d(LOGGER_TAG, "About to call jobFinished for Job ID: " + params.getJobId());
                // false asks the scheduler not to reschedule, even after a failure.
                jobFinished(params, false);
            }
        }, TaskComposer.BACKGROUND_EXECUTOR);
        // true tells the scheduler the work is still running and will end with jobFinished.
        return true;
    }

    @Override
    public synchronized boolean onStopJob(JobParameters params) {
        // Called by the OS if a job isn't finished in time or the job is cancelled
        // Reset our TaskComposer to allow subsequent onStartJob calls to work properly
        mTaskComposer.cancel();
        mTaskComposer = new TaskComposer();
        // false means the stopped job is not rescheduled.
        return false;
    }
}
