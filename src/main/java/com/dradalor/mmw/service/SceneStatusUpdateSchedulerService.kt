/*
 * Runs as a scheduled job that promotes itself to the foreground, binds to one of two adhoc
 * connection service classes chosen by a feature flag, and tags an analytics event recording which
 * class was bound. Once bound, the binder's service is stored and asked to connect with this
 * object as its listener. onConnected then requests a system away read when a stored href exists,
 * plus a scene status update. The job ends in onSceneStatusesUpdated (not rescheduled) or onError
 * (rescheduled), and both then unbind and stop the service. mStartJobParam is set in onStartJob
 * and mService in onServiceConnected, and the later callbacks read both.
 */
package com.dradalor.mmw.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.interfaces.OnAdhocServiceInteractListener
import com.dradalor.mmw.notification.AppNotificationManager

/**
 * Job that binds to the adhoc connection service to refresh scene and system away statuses.
 */
class SceneStatusUpdateSchedulerService : JobService(), OnAdhocServiceInteractListener {
    /**
     * Kept so the completion callbacks, which arrive long after onStartJob returns, can pass it to
     * jobFinished.
     */
    private var mStartJobParam: JobParameters? = null

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            LutLog.i(
                SceneStatusUpdateSchedulerService::class.java.simpleName,
                "onServiceConnected"
            )
            // The cast assumes the returned binder implements IAdhocConnectionBinder and throws
            // ClassCastException otherwise; mService is assigned before startConnection because
            // that call is a no-op while it is null.
            mService = (service as IAdhocConnectionBinder).service
            startConnection()
        }

        // Only logs; mService still holds the old reference, so later calls go to it unchanged.
        override fun onServiceDisconnected(name: ComponentName) {
            LutLog.i(
                SceneStatusUpdateSchedulerService::class.java.simpleName,
                "onServiceDisconnected"
            )
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // The service must be in the foreground before the bind and network work, and it shows the
        // loading message while it is.
        startForeground(
            1575655196,
            AppNotificationManager.getForegroundServiceNotification(
                applicationContext,
                getString(R.string.progress_message_loading)
            )
        )

        val analyticEvent =
            AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_adhoc_bind))
        mStartJobParam = params
        // The feature flag decides both the service class to bind and the version value recorded
        // on the analytics event, so the two always agree.
        val intent: Intent = if (FeatureEngine.newAdhocService().isEnabled) {
            analyticEvent.addAttribute(
                AnalyticsConstants.getString(R.string.analytics_attr_adhoc_version_type),
                AnalyticsConstants.getString(R.string.analytics_attr_adhoc_version_value_new)
            )
            Intent(this, AdhocConnectionServiceV2::class.java)
        } else {
            analyticEvent.addAttribute(
                AnalyticsConstants.getString(R.string.analytics_attr_adhoc_version_type),
                AnalyticsConstants.getString(R.string.analytics_attr_adhoc_version_value_old)
            )
            Intent(this, AdhocConnectionService::class.java)
        }
        LutLog.i(LOGGER_TAG, "onStartJob - going to bind AdhocConnectionService")
        // BIND_AUTO_CREATE creates the target service if it is not running; onServiceConnected is
        // delivered later, not during this call.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE)
        analyticEvent.addAttribute(
            AnalyticsConstants.getString(R.string.analytics_attr_from),
            AnalyticsConstants.getString(R.string.analytics_attr_adhoc_launched_from_scheduler)
        )
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
        // Returning true keeps the job open after this method returns, until jobFinished is called
        // from a completion callback.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        LutLog.i(LOGGER_TAG, "onStopJob")
        // JobParameters.stopReason exists only from API 31 (Android S), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LutLog.e(LOGGER_TAG, "JOB STOPPED - Reason Code: ${params.stopReason}")
        }
        unbind()
        // Returning true asks the scheduler to reschedule the interrupted job.
        return true
    }

    fun startConnection() {
        mService?.connectToClient(this)
    }

    private fun unbind() {
        LutLog.i(LOGGER_TAG, "unbind called")
        // The listener is removed before unbinding so the service stops delivering callbacks;
        // catching the exception lets stopSelf still run when unbind is reached a second time, for
        // example onStopJob after a completion.
        try {
            mService?.removeOnAdhocConnectionListener(this)
            unbindService(mServiceConnection)
        } catch (e: IllegalArgumentException) {
            LutLog.i(
                LOGGER_TAG,
                "Exception unbinding service - could be because it is called for a second time - $e"
            )
        }

        stopSelf()
    }

    override fun onConnected() {
        LutLog.i(LOGGER_TAG, "onConnected, scenes statuses update")

        // When no away record or href is stored, only the scene status update is requested.
        val systemAwayStatus = SystemAway.load()
        val href = systemAwayStatus?.href
        if (href != null) {
            LutLog.d(LOGGER_TAG, "load updated system away")
            mService?.requestSystemAwayStatusRead(href, this)
        }

        // Requested whether or not the away read was issued; only this request's completion, or an
        // error, finishes the job.
        mService?.requestSceneStatusUpdate(this)
    }

    override fun onSystemAwayStatusUpdated() {
        // no action
    }

    /**
     * An away read result does not finish the job.
     */
    override fun onSystemAwayStatusRead() {
        LutLog.i(LOGGER_TAG, "System away Status read")
    }

    override fun onSystemActionExecuted(systemAction: SystemAction) {
        // no action
    }

    override fun onWidgetEventHandled(favorite: IFavoritable) {
        // no action
    }

    override fun onSceneStatusesUpdated() {
        LutLog.d(LOGGER_TAG, "Scene statuses updated")
        LutLog.i(LOGGER_TAG, "JobFinished")
        // false means the job completed and needs no reschedule.
        jobFinished(mStartJobParam, false)
        unbind()
    }

    /**
     * Handle adhoc service errors.
     * Reschedule the job
     */
    override fun onError() {
        LutLog.i(LOGGER_TAG, "onError, jobFinished")
        jobFinished(mStartJobParam, true)
        unbind()
    }

    override fun onDestroy() {
        LutLog.i(LOGGER_TAG, "onDestroy called")
        // Runs on every teardown path, so the notification and widget refresh after both success
        // and error.
        AppNotificationManager.refreshNotificationAndWidget(applicationContext)
        super.onDestroy()
    }

    private var mService: IAdhocConnectionService? = null
}
