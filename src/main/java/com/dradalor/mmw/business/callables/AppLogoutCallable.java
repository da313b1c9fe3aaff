/*
 * Logs the user out and clears app state tied to the session. The steps in call run in this order:
 * stop the cached system's peripheral coroutines, reset the system cache and clear the
 * location-permission acknowledgement. Then one logout runs, for every session or just the current
 * one, blocking the thread. Last, the usage-data flag is cleared, the widget refreshed and the
 * setup-state backup deleted.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.communication.bridgesetup.SetupStateCache;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.List;

public class AppLogoutCallable implements TimedCallable<Void> {
    private static final String LOGGER_TAG = AppLogoutCallable.class.getSimpleName();

    private final Context mAppContext;
    private final boolean mAllSession;

    public AppLogoutCallable(final Context appContext) {
        // Defaults to logging out only the current session.
        this(appContext, false);
    }

    public AppLogoutCallable(final Context appContext, final boolean allSession) {

        this.mAppContext = appContext;
        this.mAllSession = allSession;
    }

    @Override
    public void setParams(List params) {

    }

    @Override
    public Void call() throws Exception {
        LutLog.d(LOGGER_TAG, "AppLogoutCallable Called");
        SharedIOManager.Companion.getInstance().getCachedSystem().terminatePeripheralCoroutines();
        // clear cached system data
        AppHelper.resetSystemCache(mAppContext);
        ApplicationCache applicationCache = ApplicationCache.getInstance();
        applicationCache.setLocationPermissionAlertAcknowledged(mAppContext, false);

        if (mAllSession) {
            // blockingSingle waits for exactly one emission; a stream that completes empty or
            // emits more than one item makes it throw.
            SessionManager.getInstance().logoutAllSessions().blockingSingle();
        } else {
            // The returned code is only logged, not checked.
            int result = SessionManager.getInstance().logoutCurrentSession().blockingGet();
            LutLog.d(LOGGER_TAG, "result is " + result);
        }
        applicationCache.setUsageDataSent(mAppContext, false);
        AppNotificationManager.updateWidget(mAppContext, false);

        new SetupStateCache(mAppContext).deleteBackup();
        return null;
    }


    @Override
    public int getTimeout() {
        return 5000; // 5 seconds
    }
}
