/*
 * Clears app-level state and answers app-wide questions by reaching into the current session,
 * system store and various singleton managers. resetSystemCache chains the clearing steps:
 * cookies, scheduled work and jobs, sync, automatic programming, the scene notification,
 * connection errors, the application cache and sticky bus events. The remaining methods either
 * build and launch system settings screens, read the default system or session, or switch crash
 * reporting and analytics with the usage-data opt-out preference.
 */
package com.dradalor.mmw.helper;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer;
import com.dradalor.mmw.legal.usecase.UsageDataOptInHelper;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.service.ScheduleWorkHelper;
import com.dradalor.mmw.strategy.postsetup.PostSetupStrategyFactory;
import com.dradalor.model.interfaces.IConnectable;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class to do application related work e.g. to stop services and clearing caches.
 */
public class AppHelper {
    private static final String LOGGER_TAG = AppHelper.class.getSimpleName();

    /**
     * Private constructor to avoid creating new object of this class.
     */
    private AppHelper() {
    }

    public static void clearCookies(Context context) {
        LoggingManager.d(LOGGER_TAG, "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);

        // removeAllCookies with a null callback does not wait for the result; flush then writes
        // the cookie store to persistent storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    @NonNull
    public static String getAnalyticsConnectionType() {
        // Local pairing is checked before remote, so a system paired both ways reports the local
        // connection type; a null system or one with neither pairing reports unknown.
        IConnectable connectable = AppHelper.getDefaultSystem();
        if (null == connectable) {
            return AnalyticsConstants.getString(R.string.lbl_unknown);
        } else if (connectable.hasLocalPairing()) {
            return AnalyticsConstants.getString(R.string.analytics_attr_connection_type_local);
        } else if (connectable.hasRemotePairing()) {
            return AnalyticsConstants.getString(R.string.analytics_attr_connection_type_remote);
        } else {
            return AnalyticsConstants.getString(R.string.lbl_unknown);
        }
    }

    public static Intent getAppSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name makes the details-settings action open this
        // app's own settings page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    @Nullable
    public static IConnectable getDefaultSystem() {
        return SessionManager.getInstance().getSession().getSystemStore().getDefaultSystem();
    }

    @NonNull
    public static String getNextUniqueHomeName(final @NonNull Context context) {
        // The base name comes from the post-setup strategy chosen for the loaded project, and
        // requireNonNull throws if the strategy returns null.
        final Project project = Project.load();
        String name = PostSetupStrategyFactory.getStrategy(project, context).getHomeName();
        Objects.requireNonNull(name);
        String uniqueName = name;
        // The loop counts up until MultiHomeHelper accepts a name. For example, if "Home" and
        // "Home 1" are taken, it tries "Home", then "Home 1", and returns "Home 2". The loop has
        // no upper bound.
        for (int i = 1; !MultiHomeHelper.getInstance().isNameUnique(uniqueName, true); ++i) {
            uniqueName = name + " " + i;
        }
        return uniqueName;
    }

    public static boolean isSessionTemporary() {
        return SessionManager.getInstance().getSession().sessionIsTemporary();
    }

    public static void openAppSetting(Context context) {
        context.startActivity(getAppSettingIntent(context));
    }

    public static void openLocationSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @WorkerThread
    public static void resetSystemCache(Context context) {
        clearCookies(context);
        // Scheduled work and JobScheduler jobs are cancelled before the sync, managers and cache
        // are reset. This keeps queued background work from running against state that is being
        // cleared.
        ScheduleWorkHelper.Companion.cancelAllWork(context);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getSystemService may return null, in which case job cancellation is skipped.
        if (scheduler != null) {
            scheduler.cancelAll();
        }
        DefaultSyncActivityHelper.getInstance().resetSync();
        AutomaticProgrammingManager.getInstance().reset();
        AppNotificationManager.hideSceneNotification(context);
        ConnectionErrorAnalyzer.getInstance().clearConnectionError();
        ApplicationCache.getInstance().clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void setUsageDataOptOut(Context context, boolean optOut) {
        // The preference is stored before either branch runs, so it is recorded even if
        // initialization below fails.
        ApplicationCache.getInstance().setOptOutPref(context, optOut);
        if (!optOut) {
            LutLog.i(LOGGER_TAG, "Initializing Pendo and crittercism because user opted in for collection");
            BaseApplication.initializeCrashReporting(context);
            // Opting in starts crash reporting and an analytics session keyed by the current
            // user's GUID. Opting out only disables crash reporting here.
            DradalorAnalytics.startSession(SessionManager.getInstance().getCurrentUserGuid());
        } else {
            CrashReportingManager.INSTANCE.disableCrashReporting();
        }
        // The opt-out flag is reported in both branches.
        UsageDataOptInHelper.sendPendoOptOut(optOut);
    }
}
