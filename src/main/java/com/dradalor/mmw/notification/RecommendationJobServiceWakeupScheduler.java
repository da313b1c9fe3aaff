/*
 * Schedules a persisted JobScheduler job that starts RecommendationService at a requested wakeup
 * time, with a five-minute window for the deadline. It always uses the same job id, so each new
 * call replaces the job still pending from an earlier call. If the system returns no scheduler, it
 * only logs an error and schedules nothing.
 */
package com.dradalor.mmw.notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.dradalor.featurerecommendation.interfaces.IGuideWakeupScheduler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.service.RecommendationService;
import com.dradalor.mmw.service.ScheduleWorkHelper;

import java.util.Calendar;

public class RecommendationJobServiceWakeupScheduler implements IGuideWakeupScheduler {
    private static final String LOGGER_TAG = "RecommendationJobServiceWakeupScheduler";

    /**
     * 5 × 60 × 1000 = 300,000 ms, the slack allowed after the wakeup time before the job must run.
     */
    private static final long SCHEDULING_TOLERANCE = 5L * 60 * 1000;

    private Context mContext;

    RecommendationJobServiceWakeupScheduler(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void scheduleWakeup(long now, long wakeupTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(wakeupTime);
        LoggingManager.d(LOGGER_TAG,
                         "Going to schedule recommendation service wakeup for " + calendar.getTime());
        // "jobscheduler" is the value of Context.JOB_SCHEDULER_SERVICE.
        JobScheduler jobScheduler = (JobScheduler)mContext.getSystemService("jobscheduler");
        if (jobScheduler == null) {
            LoggingManager.e(LOGGER_TAG,
                             "Got null Job Scheduler from getSystemService(), this is very unexpected.");
            return;
        }

        // Both delays are relative to now. With now at 1,000 and wakeupTime at 61,000, the job
        // waits at least 60,000 ms and must run by 360,000 ms. Persisting keeps the job across
        // reboots, which requires the boot-completed permission.
        jobScheduler.schedule(
                new JobInfo.Builder(
                        ScheduleWorkHelper.JobType.RECOMMENDATION_WAKEUP.getJobId(),
                        new ComponentName(mContext, RecommendationService.class))
                        .setMinimumLatency(wakeupTime - now)
                        .setOverrideDeadline(wakeupTime - now + SCHEDULING_TOLERANCE)
                        .setPersisted(true)
                        .build());
    }
}
