package com.dradalor.mmw.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dradalor.mmw.notification.AppGuideManager

/**
 * The WorkManager form of RecommendationService's job (ScheduleWorkHelper.scheduleRecommendationWakeUp):
 * one run of the app guide's tip handling.
 */
class RecommendationWakeUpWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        AppGuideManager.getInstance().handleTips()
        return Result.success()
    }
}
