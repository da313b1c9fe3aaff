package com.dradalor.mmw;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.cloudthings.environment.EnvironmentEngine;
import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.manager.featuremanager.CloudbeesWrapper;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AppStateEnum;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.connection.KMMAnalyticsHandler;
import com.dradalor.mmw.communication.connection.KMMCrashReportingAdapter;
import com.dradalor.mmw.communication.connection.KMMFeatureContext;
import com.dradalor.mmw.communication.connection.KMMLeapPostProcessorFactory;
import com.dradalor.mmw.communication.connection.KMMLeapRequestHandler;
import com.dradalor.mmw.communication.connection.KMMLogHandler;
import com.dradalor.mmw.communication.connection.KMMSessionDetailFetcher;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.datastore.sharedpref.migration.SharedPrefMigrationHelper;
import com.dradalor.mmw.helper.CrashLoopHelper;
import com.dradalor.mmw.helper.GeofenceHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.notification.AppGuideManager;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.presenter.ConnectivitySingleton;
import com.dradalor.mmw.service.ConnectionService;
import com.dradalor.roomdb.DataRepositoryFactory;
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.io.SharedIoManagerExtensionsKt;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * The application. It starts what every screen, service and receiver relies on before the first
 * of them runs: logging, crash counting, feature flags, notification channels and the connection
 * service, and the shared IO layer. The stores, migrations and sessions are the risky
 * initializations: they start here unless the last runs crashed too often, and then only once the
 * crash help screen lets the launch go on. Analytics and crash reporting wait for the licence to be accepted.
 * WorkManager starts on demand with its default configuration.
 */
public class BaseApplication extends Application implements Configuration.Provider {

    /**
     * Set in onCreate, before anything else can read them.
     */
    public static BaseApplication instance;
    public static String appVersion;
    public static int appCode;
    public static String timezone;

    /**
     * Null until the process has first come to the foreground or gone to the background.
     */
    @Nullable
    private Boolean mAppBackgrounded = null;

    /**
     * Binding keeps the connection service alive for as long as the process lives. Nothing is
     * asked of the binder: the service takes its requests from the event bus.
     */
    private final ServiceConnection mConnectionServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static BaseApplication getInstance() {
        return instance;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getTimezone() {
        return timezone;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Nullable
    public Boolean getAppBackgrounded() {
        return mAppBackgrounded;
    }

    /**
     * A device whose smallest side is 600dp or more counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Crash reporting starts only for a user who opted in to usage data; opting out disables it
     * through CrashReportingManager.disableCrashReporting.
     */
    public static void initializeCrashReporting(Context context) {
        CrashReportingManager.INSTANCE.enableCrashReporting(context.getApplicationContext(), BuildConfig.FLAVOR_buildType);
    }

    /**
     * Runs once the licence and privacy notice are accepted: at start when they already were, or
     * from the legal info screen right after the acceptance is stored.
     */
    public static void initializeWhenLicenseAccepted(Application application) {
        DradalorAnalytics.INSTANCE.init(application, () -> ProductHelper.getSystemName(application));
        if (!ApplicationCache.getInstance().getOptOutPref(application)) {
            initializeCrashReporting(application);
        }
    }

    /**
     * The stores and everything built on them. A crash in here counts towards the crash loop that
     * makes the next start show the crash help screen first.
     */
    public static void startRiskyInitializations() {
        BaseApplication application = instance;
        AndroidKeyStoreCrypter.getInstance().initCrypter(application);
        DataRepositoryFactory.getSessionRepository().init(application);
        SharedPrefMigrationHelper.migrateIfNeeded(application);
        SessionManager.getInstance().reInitialize().blockingGet();

        GeofenceHelper.connectGeoFencingReceiver(application);
        // The app guide otherwise starts on the first connection ever, which a later process
        // never sees again.
        if (ApplicationCache.getInstance().getTimeFirstConnectedToAnySystem(application) != Long.MAX_VALUE) {
            AppGuideManager.initialize(application);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appVersion = BuildConfig.VERSION_NAME;
        appCode = BuildConfig.VERSION_CODE;
        timezone = TimeZone.getDefault().getID();

        LoggingManager.init(this);
        countCrashes();

        // The flags come first: the licence check and the crash check below read them.
        CloudbeesWrapper featureFlags = new CloudbeesWrapper(this);
        FeatureEngine.INSTANCE.setUnderlyingFeatureSet(featureFlags);
        VariantEngine.INSTANCE.setUnderlyingVariantSet(featureFlags);
        EnvironmentEngine.INSTANCE.setUnderlyingVariantSet(featureFlags);
        DradalorAnalytics.INSTANCE.setDebugMode(BuildConfig.DEBUG);

        AppNotificationManager.createNotificationChannels(this);
        ConnectivitySingleton.getInstance().setContext(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                mAppBackgrounded = false;
                EventBus.getDefault().post(AppStateEnum.Foregrounded);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                mAppBackgrounded = true;
                EventBus.getDefault().post(AppStateEnum.Backgrounded);
            }
        });

        if (ApplicationCache.getInstance().isLegalInfoAccepted(this)) {
            initializeWhenLicenseAccepted(this);
        }

        // The shared IO layer starts in any case: the crash help screen's support logs read its databases.
        KMMLeapPostProcessorFactory postProcessorFactory = new KMMLeapPostProcessorFactory();
        SharedIoManagerExtensionsKt.init(SharedIOManager.Companion,
                KMMLeapRequestHandler.INSTANCE,
                postProcessorFactory,
                KMMLogHandler.INSTANCE,
                new KMMAnalyticsHandler(),
                KMMCrashReportingAdapter.INSTANCE,
                KMMFeatureContext.INSTANCE,
                KMMSessionDetailFetcher.INSTANCE,
                this);
        DefaultSyncActivityHelper.getInstance().injectPostProcessorFactory(postProcessorFactory);
        CommunicationManager.getInstance().addResponseConsumer(KMMLeapRequestHandler.INSTANCE);

        // The same check as the health screen's: past the crash threshold the risky part waits
        // for AppHealthViewModel.endProblemChecking.
        if (!(FeatureEngine.INSTANCE.automaticCrashDetection().isEnabled()
                && CrashLoopHelper.INSTANCE.crashCountExceedsThreshold(this))) {
            startRiskyInitializations();
        }

        bindService(new Intent(this, ConnectionService.class), mConnectionServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each uncaught exception adds one to the crash count before the previous handler ends the
     * process.
     */
    private void countCrashes() {
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            CrashLoopHelper.INSTANCE.incrementCrashCount(this);
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
    }
}
