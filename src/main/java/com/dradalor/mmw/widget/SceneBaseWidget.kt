package com.dradalor.mmw.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.utils.appendMutability
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.service.ScheduleWorkHelper
import com.dradalor.mmw.service.WidgetIntentService
import com.dradalor.mmw.service.WidgetService
import com.dradalor.sharedutils.CommonUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class SceneBaseWidget: AppWidgetProvider() {
    companion object {
        private const val WIDGET_REFRESH_RATE = 1000L
        private const val COLUMN_1_TIME_FORMAT = "h a"
        private const val COLUMN_2_OR_MORE_TIME_FORMAT = "h:mm a"
        private const val MIN_COLUMN_TO_SHOW_FULL_TITLE = 2
        /**
         * Shared by every subclass, one pending job per widget id (or set of ids). A newer update
         * request for the same widgets cancels the pending one, so quick bursts inside the
         * 1000 ms delay trigger a single redraw.
         */
        private val updateJobs = mutableMapOf<Any, Job>()
        private val scope = CoroutineScope(Dispatchers.Main)
    }

    private var mRefreshing: Boolean = false

    internal fun updateAppWidget(context: Context, options:Bundle, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        LutLog.i(LOGGER_TAG, "Updating widget $appWidgetId")
        LutLog.i(LOGGER_TAG, "Refreshing Mode $mRefreshing")

        // Setup up the widget intent
        val intent = Intent(context, WidgetService::class.java)
        val views = RemoteViews(context.packageName, R.layout.scene_widget)
        views.setRemoteAdapter(R.id.widget_grid_view, intent)
        views.setEmptyView(R.id.widget_grid_view, R.id.empty_view)

        // Fewer than 2 columns hides the title and uses the shorter "h a" time, e.g. "3 PM" rather
        // than "3:05 PM".
        val minColumns = CommonUtils.getWidgetCellsForSize(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH))
        val system = AppHelper.getDefaultSystem()

        // Set system name to the title
        if(system != null && minColumns >= MIN_COLUMN_TO_SHOW_FULL_TITLE) {
            views.setTextViewText(R.id.tv_widget_title, system.name)
            views.setViewVisibility(R.id.tv_widget_title,View.VISIBLE)
        } else { // if there is no system or the widget is too narrow then hide the title
            views.setViewVisibility(R.id.tv_widget_title,View.GONE)
        }

        if (!ApplicationCache.getInstance().shouldShowWidgetHeader(context)) {
            views.setViewVisibility(R.id.widget_header_container, View.GONE)
        } else {
            views.setViewVisibility(R.id.widget_header_container, View.VISIBLE) // show widget header
        }

        // While refreshing, the grid data and timestamp are left unchanged and only the spinner
        // shows.
        if(mRefreshing) {
            views.setViewVisibility(R.id.img_refresh,View.INVISIBLE)
            views.setViewVisibility(R.id.refresh_progress_bar,View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.img_refresh,View.VISIBLE)
            views.setViewVisibility(R.id.refresh_progress_bar,View.INVISIBLE)

            val currentTime = if(minColumns >= MIN_COLUMN_TO_SHOW_FULL_TITLE)
                // Throws if getCurrentTime returns null.
                Utils.getCurrentTime(COLUMN_2_OR_MORE_TIME_FORMAT)!!
            else
                Utils.getCurrentTime(COLUMN_1_TIME_FORMAT)!!

            LutLog.d(LOGGER_TAG, "Current time of the day: $currentTime")
            views.setTextViewText(R.id.tv_timestamp,currentTime)

            // Instruct the widget manager to update the widget
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_grid_view)
        }

        //Click listener template for widget header
        val openAppInt = Intent(context, WidgetIntentService::class.java)
        openAppInt.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        // Unique pending intent so the extras are not overridden by Android
        openAppInt.data = Uri.parse(openAppInt.toUri(Intent.URI_INTENT_SCHEME))
        // Request code 0 is reused for every widget. The distinct data set above keeps one
        // PendingIntent per widget id, because intent matching ignores extras but compares data.
        val pendingIntent = PendingIntent.getForegroundService(
            context, 0,
            openAppInt, appendMutability(0)
        )

        // Grid item clicks merge their fill-in intents into this template.
        views.setPendingIntentTemplate(
            R.id.widget_grid_view,
            pendingIntent
        )

        views.setOnClickPendingIntent(
            R.id.timestamp_container,
            pendingIntent
        )

        // Update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Options are taken from newOptions instead of being re-read from the manager.
        updateJobs[appWidgetId]?.cancel()
        updateJobs[appWidgetId] = scope.launch {
            delay(WIDGET_REFRESH_RATE)
            updateAppWidget(context, newOptions, appWidgetManager, appWidgetId)
            // Runs on Main like the assignments above, so this cannot clear a newer job.
            updateJobs.remove(appWidgetId)
        }
    }

    // This is also called when there is no widget on home screen
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        try{
            val entity = UserPreferenceEntity.load()
            // Cancel the job only if notification is not configured
            if(!entity.isSceneNotificationEnabled) {
                LoggingManager.i(LOGGER_TAG, "Notification not found configured, cancelling the job")
                // Disable the periodic scheduling for widget
                ScheduleWorkHelper.cancelJob(context, "Widget Update")
            }
        } catch (ex: IllegalStateException) {
            // The widget job stays scheduled when preferences cannot be loaded.
            LutLog.e(LOGGER_TAG, "Could not Load UserPreferenceEntity - Could be because of not having a default system, an app uninstall/reinstall, or clearing app data")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Read before super dispatches to onUpdate or onAppWidgetOptionsChanged, so the redraw
        // sees this broadcast's flag. Defaults to false.
        mRefreshing = intent.getBooleanExtra("is_refreshing", false)
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        if(AppHelper.getDefaultSystem() != null) {
            // Periodic updates are scheduled only when a default system exists.
            ScheduleWorkHelper.schedulePeriodicWidgetUpdate(context, 15)
        }

        val widgetIds = appWidgetIds.toList()
        updateJobs[widgetIds]?.cancel()
        updateJobs[widgetIds] = scope.launch {
            delay(WIDGET_REFRESH_RATE)
            // Each widget is redrawn with its own size options.
            for (appWidgetId in appWidgetIds) {
                val appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId)
                updateAppWidget(context, appWidgetOptions, appWidgetManager, appWidgetId)
            }
            updateJobs.remove(widgetIds)
        }
    }
}
