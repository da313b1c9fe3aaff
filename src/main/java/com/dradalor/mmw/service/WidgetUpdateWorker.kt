/*
 * Runs as a WorkManager coroutine job that refreshes widget data over an adhoc connection service,
 * picking V2 or V1 by feature flag. doWork binds the service and suspends on jobDone.
 * onServiceConnected stores the service and calls connectToClient. onConnected then requests the
 * away status and the scene statuses. A scene-status update or an error calls unbind, which
 * completes jobDone, and doWork then refreshes the widget and succeeds. Cancellation also unbinds
 * before rethrowing.
 */
package com.dradalor.mmw.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IFavoritable
import com.dradalor.mmw.interfaces.OnAdhocServiceInteractListener
import com.dradalor.mmw.notification.AppNotificationManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred

class WidgetUpdateWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams),
    OnAdhocServiceInteractListener {
    /**
     * Null until the bind connects, so every call through it is null-safe.
     */
    private var mService: IAdhocConnectionService? = null
    /**
     * Completed only in unbind; doWork stays suspended on it until then.
     */
    private val jobDone = CompletableDeferred<Boolean>()

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            LutLog.i(LOGGER_TAG, "onServiceConnected")
            // The bound service's binder is expected to be an IAdhocConnectionBinder exposing the
            // service instance.
            val binder = service as IAdhocConnectionBinder
            mService = binder.service
            startConnection()
        }

        // jobDone is not completed here, so doWork keeps waiting for another callback or for
        // cancellation.
        override fun onServiceDisconnected(name: ComponentName) {
            LutLog.i(LOGGER_TAG, "onServiceDisconnected")
        }
    }

    private fun startConnection() {
        mService?.connectToClient(this)
    }

    private fun unbind() {
        LutLog.i(LOGGER_TAG, "unbind called")
        try {
            // Detaches this listener first so no callbacks arrive after unbinding.
            mService?.removeOnAdhocConnectionListener(this)
            context.unbindService(mServiceConnection)
        } catch (e: IllegalArgumentException) {
            LutLog.e(
                LOGGER_TAG,
                "Exception unbinding service - could be because it is called for a second time",
                e as Throwable
            )
        }
        // Resumes doWork; a second complete returns false and has no effect.
        jobDone.complete(true)
    }

    override suspend fun doWork(): Result {
        try {
            val intent = if (FeatureEngine.newAdhocService().isEnabled) {
                LutLog.i(LOGGER_TAG, "Using adhoc V2")
                Intent(context, AdhocConnectionServiceV2::class.java)
            } else {
                LutLog.i(LOGGER_TAG, "Using adhoc V1")
                Intent(context, AdhocConnectionService::class.java)
            }
            LutLog.i(LOGGER_TAG, "onStartJob - going to bind AdhocConnectionService")
            // BIND_AUTO_CREATE starts the service if it is not running; the connection result
            // arrives later on mServiceConnection.
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
            try {
                jobDone.await()
            } catch (e: CancellationException) {
                unbind()
                throw e
            }
            // Reached only after unbind, whether the job ended through a scene update or an error;
            // both report success.
            AppNotificationManager.updateWidget(context, false)
            return Result.success()
        } catch (e: IllegalStateException) {
            LutLog.e(LOGGER_TAG, "Error executing widget update worker ", e as Throwable)
            return Result.failure()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Same id and loading text as the service's notification, so both show as a single
        // notification.
        return ForegroundInfo(
            1575655196,
            AppNotificationManager.getForegroundServiceNotification(
                applicationContext,
                context.getString(R.string.progress_message_loading)
            )
        )
    }

    /**
     * Triggered when we successfully connect to the communication gateway
     */
    override fun onConnected() {
        // update system away status
        LutLog.i(LOGGER_TAG, "onConnected, scenes statuses update")
        // The away-status read is requested only when a stored SystemAway with an href exists.
        SystemAway.load()?.href?.let {
            LutLog.d(LOGGER_TAG, "load updated system away")
            mService?.requestSystemAwayStatusRead(it, this)
        }

        // update scene statuses
        mService?.requestSceneStatusUpdate(this)
    }

    override fun onError() {
        LutLog.i(LOGGER_TAG, "onError, jobFinished")
        unbind()
    }

    override fun onSceneStatusesUpdated() {
        LutLog.d(LOGGER_TAG, "Scene statuses updated")
        LutLog.i(LOGGER_TAG, "JobFinished")
        unbind()
    }

    override fun onWidgetEventHandled(favorite: IFavoritable) {}
    /**
     * Reading the away status does not finish the job; only a scene update or an error does.
     */
    override fun onSystemAwayStatusRead() {
        LutLog.i(LOGGER_TAG, "System away Status read")
    }

    override fun onSystemAwayStatusUpdated() {
    }

    override fun onSystemActionExecuted(systemAction: SystemAction) {
    }
}
