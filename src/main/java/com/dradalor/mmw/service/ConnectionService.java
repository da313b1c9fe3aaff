/*
 * Bound Android service that owns at most one Connectinator and drives it from EventBus messages.
 * onServiceCreated captures the application context and registers for events.
 * KeypadConnectionModel requests then create and connect the connection, forward commands to it,
 * or tear it down; a Backgrounded app state or onDestroy also tears it down. Teardown runs on a
 * new thread that locks the service instance, the same monitor the synchronized request handler
 * holds, so request handling and disconnects never overlap.
 */
package com.dradalor.mmw.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.mmw.business.manager.ReleasableTimerManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.AppStateEnum;
import com.dradalor.mmw.communication.connection.Connectinator;
import com.dradalor.mmw.communication.connection.KMMFeatureContext;
import com.dradalor.mmw.communication.model.KeypadConnectionModel;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.compatibility.CompatibilityChecker;
import com.dradalor.thermostat.NetThermostatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectionService extends BaseService {

    private static final String LOGGER_TAG = ConnectionService.class.getSimpleName();
    private static final String CONNECTION_COMPONENT = "ConSrv";

    /**
     * The single binder instance returned by every onBind call.
     */
    private final IBinder mIBinder = new MyLocalBinder();
    /**
     * Created lazily by the first CONNECT and set back to null by disconnect, so the next CONNECT
     * builds a fresh one.
     */
    private Connectinator mConnectinator = null;
    /**
     * Set in onServiceCreated and passed to each new Connectinator.
     */
    private Context mAppContext = null;

    /**
     * Stops sync first, then the connection if one exists, then thermostat connections whether or
     * not a Connectinator was present. Called only from disconnectAsync, which holds the service
     * monitor.
     */
    private void disconnect() {
        LoggingManager.i(LOGGER_TAG, "Disconnecting....");
        DefaultSyncActivityHelper.getInstance().stopSync();
        if (mConnectinator != null) {
            mConnectinator.disconnect();
            mConnectinator = null;
        }

        stopThermostatService();
    }

    private void disconnectAsync() {

        // The lock makes this thread wait for any request handler that is still running. After it
        // finishes, mConnectinator is null.
        new Thread(() -> {
            synchronized (ConnectionService.this) {
                disconnect();
            }
        }).start();
    }

    private void stopThermostatService() {
        NetThermostatManager netThermostatManager = NetThermostatManager.getInstance();
        if (netThermostatManager.hasStarted()) {
            LoggingManager.i(LOGGER_TAG, "Stopping thermostat connections");
            netThermostatManager.stop();
        }
    }

    /**
     * Only Backgrounded is handled, and other states pass through the switch with no effect.
     * Timers are released on the calling thread before the asynchronous disconnect starts.
     */
    @Subscribe
    public void onAppStateUpdated(AppStateEnum appState) {
        switch (appState) {
            case Backgrounded:
                LoggingManager.i(LOGGER_TAG, "App in background, disconnecting");
                ReleasableTimerManager.getInstance().releaseAllTimers();
                disconnectAsync();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    @Override
    public void onDestroy() {
        LoggingManager.i(LOGGER_TAG, "onDestroy called");
        ReleasableTimerManager.getInstance().releaseAllTimers();
        // disconnectAsync only starts the thread, so the teardown may still be running when the
        // log lines below are written and when super.onDestroy returns.
        disconnectAsync();
        LoggingManager.e(LOGGER_TAG, "App Disconnected");
        EventBus.getDefault().unregister(this);
        LoggingManager.e(LOGGER_TAG, "Event Bus Unregistered");
        LoggingManager.e(LOGGER_TAG, "Exiting app");
        super.onDestroy();
    }

    /**
     * Sticky delivery passes along the last posted request even if it was posted before
     * registration. Removing it first stops the same request from being delivered again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public synchronized void onRequestReceived(KeypadConnectionModel request) {
        EventBus.getDefault().removeStickyEvent(request);

        // Running on the main thread here is only reported and logged, and the request is still
        // processed.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            IllegalThreadStateException exception = new IllegalThreadStateException("onRequestReceived called from UI thread");
            CrashReportingManager.INSTANCE.logHandledException(exception);
            LoggingManager.i(LOGGER_TAG, "onRequestReceived called from UI thread (This should never happen)");
        }

        LoggingManager.i(LOGGER_TAG, "onRequestReceived KeypadConnectionModel called with " + request.getRequestTypeEnum().name());

        switch (request.getRequestTypeEnum()) {
            case CONNECT:
                // A CONNECT with no default system throws out of the handler before any
                // Connectinator is created.
                if (AppHelper.getDefaultSystem() == null) {
                    throw new IllegalStateException("No default system to connect to");
                }

                // An existing Connectinator is reused, so the listener carried by a later CONNECT
                // request is not installed.
                if (mConnectinator == null) {
                    mConnectinator = new Connectinator(mAppContext, CONNECTION_COMPONENT, request.getListener());
                }

                mConnectinator.connect();
                break;
            case DISCONNECT:
                // DISCONNECT resets the compatibility and version state on this thread, and only
                // the connection teardown is asynchronous.
                CompatibilityChecker.getInstance().resetState();
                final KMMFeatureContext featureContext = KMMFeatureContext.INSTANCE;
                featureContext.resetCurrentLeapVersion();
                LoggingManager.e(LOGGER_TAG, "User requested disconnection");
                disconnectAsync();
                break;
            case SEND_COMMAND:
                // A command is dropped without any log when it is null or no connection exists.
                if (request.getCommand() != null && mConnectinator != null) {
                    mConnectinator.handleRequest(request.getCommand());
                }
                break;
            default:
                LoggingManager.e(LOGGER_TAG, "Invalid request type");
                break;
        }
    }

    @Override
    public void onServiceCreated() {
        LoggingManager.i(LOGGER_TAG, "onServiceCreated");
        mAppContext = getApplicationContext();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LoggingManager.i(LOGGER_TAG, "Unbinding with " + intent);
        return super.onUnbind(intent);
    }

    /**
     * Lets a client in the same process get the service object directly from the binder.
     */
    class MyLocalBinder extends Binder {
        public ConnectionService getService() {
            return ConnectionService.this;
        }
    }
}
