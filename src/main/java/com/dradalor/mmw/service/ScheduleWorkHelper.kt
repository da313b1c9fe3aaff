/*
 * Wraps WorkManager to enqueue and cancel the app's background jobs: a periodic widget update, a
 * one-time geofence job and a one-time recommendation wake-up. Each job is enqueued as unique work
 * under its name with a KEEP policy. A request made while a job of the same name is still pending
 * or running is therefore dropped rather than replacing it. The names also serve as tags and as
 * keys for cancelJob.
 */
package com.dradalor.mmw.service

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.GeofenceWorker
import java.util.concurrent.TimeUnit

class ScheduleWorkHelper {
    companion object {
        const val WIDGET_JOB_NAME = "Widget Update"
        /**
         * In minutes, since schedulePeriodicWidgetUpdate pairs the period with TimeUnit.MINUTES.
         */
        const val WIDGET_REFRESH_RATE: Long = 15
        const val GEOFENCE_JOB_NAME = "Geofence Triggered"
        private const val RECOMMENDATION_WAKEUP_JOB_NAME = "Recommendation Wake Up"

        fun cancelAllWork(context: Context) {
            WorkManager.getInstance(context).cancelAllWork()
        }

        /**
         * Cancels unique work by name, so any job name works here, for example GEOFENCE_JOB_NAME,
         * not just the widget one.
         */
        fun cancelJob(context: Context, widgetJobName: String) {
            WorkManager.getInstance(context).cancelUniqueWork(widgetJobName)
        }

        /**
         * Schedules a periodic update work
         */
        @JvmOverloads
        fun schedulePeriodicWidgetUpdate(context: Context, period: Long = WIDGET_REFRESH_RATE): Operation {
            // WorkManager raises periods below its 15-minute minimum up to that minimum, so a
            // smaller period value still runs every 15 minutes.
            val updateWorkRequest = PeriodicWorkRequest
                .Builder(
                    WidgetUpdateWorker::class.java,
                    period,
                    TimeUnit.MINUTES
                )
                .addTag(WIDGET_JOB_NAME)
                .build()

            LutLog.i(LOGGER_TAG, "Scheduling periodic Widget Updates every 15 minutes")
            // With KEEP, an already enqueued widget job keeps its old period; it has to be
            // cancelled before a new period takes effect.
            return WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    WIDGET_JOB_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    updateWorkRequest
                )
        }



        /**
         * Runs expedited when quota allows and as normal work otherwise; the worker reads the
         * transition and the possibly null geofence id from input data under these two keys.
         */
        fun scheduleGeofenceWorker(context: Context, transition: Int, id: String?): Operation {
            val work = OneTimeWorkRequest.Builder(GeofenceWorker::class.java)
                .addTag(GEOFENCE_JOB_NAME)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(
                    workDataOf(
                        "EVENT_TRANSITION" to transition,
                        "EVENT_GEOFENCE_ID" to id
                    )
                )
                .build()
            return WorkManager.getInstance(context).enqueueUniqueWork(
                GEOFENCE_JOB_NAME,
                ExistingWorkPolicy.KEEP,
                work
            )
        }

        fun scheduleRecommendationWakeUp(context: Context): Operation {
            val work = OneTimeWorkRequest.Builder(RecommendationWakeUpWork::class.java)
                .addTag(RECOMMENDATION_WAKEUP_JOB_NAME)
                .build()
            return WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    RECOMMENDATION_WAKEUP_JOB_NAME,
                    ExistingWorkPolicy.KEEP,
                    work
                )
        }

    }

    /**
     * Only one job type exists, with id 1.
     */
    enum class JobType(val jobId: Int) {
        RECOMMENDATION_WAKEUP(1)
    }
}
