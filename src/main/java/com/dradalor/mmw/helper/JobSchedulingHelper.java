/*
 * Schedules and cancels JobScheduler jobs whose ids come from the JobType enum; all three methods
 * are synchronized on the class. scheduleJob builds a JobInfo only for SCENE_STATUS_UPDATE, which
 * runs SceneStatusUpdateSchedulerService on any network after a delay between the two interval
 * bounds. Other types yield RESULT_FAILURE, as does a missing JobScheduler service.
 */
package com.dradalor.mmw.helper;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.service.SceneStatusUpdateSchedulerService;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

public class JobSchedulingHelper
{
    private JobSchedulingHelper()
    {
    }

    /**
     * In milliseconds, 50 * 30 * 1000 = 1,500,000 is the minimum latency and 60 * 30 * 1000 =
     * 1,800,000 is the override deadline.
     */
    private static final int SCENE_STATUS_UPDATE_MIN_INTERVAL = 50 * 30 * 1000; // 25 minutes
    private static final int SCENE_STATUS_UPDATE_MAX_INTERVAL = 60 * 30 * 1000; // 30 minutes

    public enum JobType
    {
        RECOMMENDATION_WAKEUP(1),
        SCENE_STATUS_UPDATE(2);

        private int mJobId;

        JobType(int jobId)
        {
            mJobId = jobId;
        }

        public int getJobId()
        {
            return mJobId;
        }
    }

    public static synchronized int scheduleJob(Context context, @NonNull JobType jobType)
    {
        JobInfo jobInfo = null;
        // RECOMMENDATION_WAKEUP has no case here, so jobInfo stays null for it.
        switch (jobType)
        {
            case SCENE_STATUS_UPDATE:
                jobInfo = new JobInfo.Builder(jobType.getJobId(), new ComponentName(context, SceneStatusUpdateSchedulerService.class))
                        .setMinimumLatency(SCENE_STATUS_UPDATE_MIN_INTERVAL)
                        .setOverrideDeadline(SCENE_STATUS_UPDATE_MAX_INTERVAL)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();
                break;
        }

        if (jobInfo != null)
        {
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null)
            {
                // A pending job with the same id counts as success and is left untouched, so
                // repeated calls keep its original timing instead of restarting the delay.
                List<JobInfo> activeJobInfos = jobScheduler.getAllPendingJobs();
                if(!CommonUtils.isNullOrEmpty(activeJobInfos))
                {
                    for (JobInfo activeJobInfo : activeJobInfos)
                    {
                        if(activeJobInfo.getId() == jobInfo.getId())
                            return JobScheduler.RESULT_SUCCESS;
                    }
                }

                return jobScheduler.schedule(jobInfo);
            }
        }

        return JobScheduler.RESULT_FAILURE;
    }

    public static synchronized void cancel(Context context, JobType jobType)
    {
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null)
        {
            jobScheduler.cancel(jobType.getJobId());
        }
    }

    /**
     * Cancels every job this app has scheduled through JobScheduler, not only the ids listed in
     * JobType.
     */
    public static synchronized void cancelAll(Context context)
    {
        JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null)
        {
            jobScheduler.cancelAll();
        }
    }
}
