/*
 * Keeps one socket connection from a bound Android service to the default system and carries JSON
 * requests and responses over it on worker threads. A reconnection thread calls connect with a
 * limited number of retries, and connect starts the sender and receiver threads. The sender drains
 * the request queue onto the client. The receiver keeps only responses tagged with this device's
 * id, strips that id and fills the response queue, which a processor thread hands to
 * ResponseProcessor. Each public operation runs a tracked TaskComposer whose completion callback
 * runs on the UI thread and pushes back a 20-second idle self-stop. Client, thread and state
 * fields are changed under the service's monitor.
 */
package com.dradalor.mmw.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.RunningTaskTracker;
import com.dradalor.mmw.business.response.processor.keypad.ResponseProcessor;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.CommunicationUtils;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.decorator.FavoriteZone;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.interfaces.IFavoritable;
import com.dradalor.mmw.interfaces.OnAdhocServiceInteractListener;
import com.dradalor.mmw.interfaces.PoisonPill;
import com.dradalor.mmw.service.helper.adhoccallables.AdhocCallableHelper;
import com.dradalor.mmw.service.helper.adhoccallables.AdhocRequestCallable;
import com.dradalor.mmw.service.helper.adhoccallables.SystemAwayUpdateRequestCallable;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.FastestPriorityClient;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.requestparams.RequestParams;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Implements IAdhocConnectionService and hands clients the service instance itself through an
 * in-process Binder. onServiceCreated must run before any request, because it creates the stop
 * handler and the device id that the other methods use.
 */
public class AdhocConnectionService extends BaseService implements IAdhocConnectionService {
    private static final String LOGGER_TAG = "AdhocConnectionService";

    /**
     * Static, so every instance shares it. It is set in onServiceCreated, prefixed onto each
     * outgoing client tag, and stripped from incoming ones.
     */
    private static String sDeviceId;

    /**
     * Posted with a delay by resetStopServiceHandler and cancelled by onBind, so the service stops
     * itself after 20 seconds without activity.
     */
    private final Runnable mStopServiceRunnable = () -> {
        LutLog.i(LOGGER_TAG, "going to stopSelf");
        stopSelf();
    };
    private FastestPriorityClient mBaseClient = null;
    private Thread mProcessorThread = null;
    private Thread mSenderThread;
    private final Runnable mSenderRunnable;
    private Thread mReceiverThread;
    private final Runnable mReceiverRunnable;
    private Thread mReconnectionThread = null;
    /**
     * Volatile because the reconnection, sender and caller threads all read and write it.
     * startConnectionProcess uses it to choose whether to spawn a reconnection thread or report an
     * existing connection.
     */
    private volatile ConnectionStateEnum mConnectionState = ConnectionStateEnum.Disconnected;
    private Handler mStopServiceHandler = null;
    /**
     * Loop condition for the sender. disconnect clears it before interrupting, so an interrupted
     * blocking take ends the loop instead of waiting again.
     */
    private volatile boolean mSenderFlag = true;
    private volatile boolean mReceiverFlag;
    /**
     * Holds every in-flight TaskComposer, so onDestroy can cancel them and
     * stopForegroundIfTaskComplete can tell when none remain.
     */
    private final RunningTaskTracker mRunningTaskTracker = new RunningTaskTracker();
    private Context mAppContext = null;
    private boolean mForceStopped = false;

    /**
     * Filled by the receiver thread and drained by the processor thread, which decouples socket
     * reads from response handling.
     */
    private final LinkedBlockingQueue<LeapRequestResponseModel> mResponseQueue = new LinkedBlockingQueue<>();
    /**
     * Filled through putInRequestQueue and drained one request at a time by the sender thread
     * while the client is connected.
     */
    private final LinkedBlockingQueue<LeapRequestResponseModel> mRequestQueue = new LinkedBlockingQueue<>();

    private final ReconnectRunnable mReconnectionRunnable;
    private final Runnable mProcessorRunnable;

    public AdhocConnectionService() {
        mSenderRunnable = () -> {
            LutLog.i(LOGGER_TAG, "Sender thread started");
            long startTime = System.currentTimeMillis();
            // The loop leaves only through the break below, once the client is missing or
            // disconnected. A send that throws is logged and retried with the next request
            // instead.
            while (mSenderFlag) {
                try {
                    if (mBaseClient != null && mBaseClient.isConnected()) {
                        LutLog.i(LOGGER_TAG, "Sender thread getFromRequestQueue, size: " + mRequestQueue.size());
                        final LeapRequestResponseModel request = getFromRequestQueue();
                        // getFromRequestQueue returns null when the take is interrupted. The loop
                        // then checks mSenderFlag again, which disconnect has already cleared.
                        if (request == null) {
                            continue;
                        }
                        // Checked again because the take may have blocked for a long time and the
                        // client may have dropped meanwhile.
                        if (mBaseClient != null && mBaseClient.isConnected()) {
                            final LeapHeaderModel header = request.getHeader();
                            // Prefixes the device id onto the tag so the receiver can recognise
                            // replies to this device. For example, id "D1" and tag "7" are sent as
                            // "D17".
                            final String clientTag = Utils.concat(sDeviceId, header.getClientTag());
                            header.setClientTag(clientTag);
                            final String message = ParserFactory.getJsonParser().parseToString(request);
                            LutLog.i(LOGGER_TAG, "Request: " + message);
                            final RequestParams params = new RequestParams();
                            params.setMessage(message);
                            mBaseClient.sendRequest(params);
                            continue;
                        } else {
                            //We have the message but the client is not connected anymore, try again later
                            putInRequestQueue(request);
                        }
                    }
                } catch (Exception e) {
                    LutLog.e(LOGGER_TAG, "Failed to send command to server");
                    continue;
                }
                // Reached when the client is gone but no disconnect has cleared the flag. The
                // restart runs on its own thread because disconnect interrupts and drops this
                // sender thread.
                if (mSenderFlag) {
                    final Thread senderThread = Thread.currentThread();
                    new Thread(() -> {
                        synchronized (AdhocConnectionService.this) {
                            // Only the sender that is still current may restart the connection. A
                            // sender that has already been replaced does nothing, so one failure
                            // cannot restart a connection twice.
                            if (mSenderThread == senderThread) {
                                disconnect(true);
                                startConnectionProcess(null);
                            }
                        }
                    }).start();
                }
                // The thread always ends here. connect starts a new sender, because disconnect
                // nulls mSenderThread.
                break;
            }
            LutLog.i(LOGGER_TAG, "Sender thread Stopped");
        };

        mReceiverFlag = true;

        mProcessorRunnable = () -> {
            LutLog.i(LOGGER_TAG, "Processor thread Started");
            long startTime = System.currentTimeMillis();
            while (mReceiverFlag) {
                try {
                    // Blocks until a response arrives. An interrupt from disconnect lands in the
                    // catch, and the loop then sees the cleared flag.
                    LeapRequestResponseModel response = mResponseQueue.take();
                    ResponseProcessor.process(mAppContext, response);
                } catch (Exception e) {
                    LutLog.e(LOGGER_TAG, "Failed to process response", e);
                }
            }
            LutLog.i(LOGGER_TAG, "Processor thread Stopped");
        };

        mReceiverRunnable = () -> {
            LutLog.i(LOGGER_TAG, "Receiver thread started");
            long startTime = System.currentTimeMillis();
            // The processor is started lazily by the receiver. disconnect nulls it, so every new
            // receiver brings up a new processor.
            if (mProcessorThread == null) {
                mProcessorThread = new Thread(mProcessorRunnable);
                mProcessorThread.start();
            }
            while (mReceiverFlag) {
                try {
                    // Once disconnect nulls mBaseClient, this throws. The empty catch below
                    // swallows it, and the loop ends on the cleared mReceiverFlag.
                    String message = mBaseClient.getResponse().getResponse();

                    LutLog.i(LOGGER_TAG, "Response: " + message);

                    // Any message whose text contains the ReadRequest type name is dropped before
                    // parsing.
                    if (message.contains(CommuniqueTypeEnum.ReadRequest.name())) {
                        message = null;
                    }

                    if (!CommonUtils.isNullOrEmpty(message)) {
                        final LeapRequestResponseModel leapRequestResponseModel = ParserFactory.getJsonParser().parse(message, LeapRequestResponseModel.class);
                        final LeapHeaderModel header = leapRequestResponseModel.getHeader();
                        // Messages without a status code are skipped, so only replies reach the
                        // processor.
                        if (header.getStatusCode() != null) {
                            final String clientTag = header.getClientTag();
                            // Only responses tagged with this device's id (or untagged ones) are processed
                            if (CommonUtils.isNullOrEmpty(clientTag) || clientTag.startsWith(sDeviceId)) {
                                // Removes the device id again, so the processor sees the tag the
                                // caller set. For example, "D17" becomes "7", while an empty or
                                // null tag passes through unchanged.
                                header.setClientTag(clientTag != null ? clientTag.replace(sDeviceId, "") : null);
                                leapRequestResponseModel.setHeader(header);
                                mResponseQueue.put(leapRequestResponseModel);
                            }
                        }
                    }

                } catch (Exception e) {
                    /* empty */
                }
            }
            LutLog.i(LOGGER_TAG, "Receiver thread Stopped");
        };

        mReconnectionRunnable = new ReconnectRunnable();
    }

    /**
     * Synchronized with disconnect and startConnectionProcess so the client and thread fields are
     * never swapped halfway. It throws InterruptedException when its thread is already
     * interrupted, and IllegalStateException when no default system exists.
     */
    private synchronized void connect() throws Exception {
        LutLog.i(LOGGER_TAG, "Going to attempt connection");
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        // The client is created and configured only once per connection. disconnect nulls it, so
        // after a failure the next attempt builds a fresh one.
        if (mBaseClient == null) {
            mBaseClient = new FastestPriorityClient();
            IConnectable defaultSystem = AppHelper.getDefaultSystem();
            if (defaultSystem == null) {
                String errorLog = "Could not Configure Priority Client. There is no Default System." +
                        " This can happen if app data is cleared and we are interacting with the service or pro db" +
                        " exiting a system and have the widget setup or signing into an account with multiple homes and not" +
                        " picking one";
                LutLog.e(LOGGER_TAG, errorLog);
                throw new IllegalStateException("Cannot connect to a null default system");
            }
            CommunicationUtils.configurePriorityClient(mAppContext, mBaseClient, defaultSystem, getClass().getSimpleName());
        }

        if (!mBaseClient.isConnected()) {
            LutLog.i(LOGGER_TAG, "Initializing connection");
            // Blocks until the connection is made or throws, and the caller's catch counts a throw
            // as a failed attempt. Threads are started only after it returns.
            mBaseClient.initConnection(new ConnectionParams());
            LutLog.i(LOGGER_TAG, "Connection established");

            mConnectionState = ConnectionStateEnum.Connected;

            mSenderFlag = true;
            // A thread is started only when its field is null, so a sender or receiver that is
            // still running is never duplicated.
            if (mSenderThread == null) {
                mSenderThread = new Thread(mSenderRunnable);
                mSenderThread.start();
            }

            mReceiverFlag = true;
            if (mReceiverThread == null) {
                mReceiverThread = new Thread(mReceiverRunnable);
                mReceiverThread.start();
            }
        }
    }

    @WorkerThread
    private synchronized void disconnect(boolean setDisconnectState) {
        LutLog.i(LOGGER_TAG, "Disconnecting....");
        mSenderFlag = false;
        mReceiverFlag = false;

        if (mReceiverThread != null) {
            mReceiverThread.interrupt();
            mReceiverThread = null;
        }

        if (mSenderThread != null) {
            mSenderThread.interrupt();
            mSenderThread = null;
        }

        if (mProcessorThread != null) {
            mProcessorThread.interrupt();
            mProcessorThread = null;
        }

        if (mBaseClient != null) {
            // The client field is cleared at once under the lock, while the socket teardown, which
            // may block, runs on its own thread with a local reference.
            final AbstractBaseClient disconnectionClient = mBaseClient;
            mBaseClient = null;
            new Thread(() -> {
                disconnectionClient.disconnect();
                LutLog.i(LOGGER_TAG, "Socket connection has been terminated");
            }).start();
        } else {
            LutLog.i(LOGGER_TAG, "Already disconnected");
        }

        LutLog.i(LOGGER_TAG, "App Disconnected");

        if (setDisconnectState) {
            mConnectionState = ConnectionStateEnum.Disconnected;
        }
    }

    /**
     * Moves the synchronized disconnect off the caller's thread, which for onDestroy and EventBus
     * delivery may be the main thread.
     */
    private void disconnectAsync() {
        new Thread(() -> {
            synchronized (AdhocConnectionService.this) {
                disconnect(true);
            }
        }).start();
    }

    /**
     * Returns null instead of throwing when the wait is interrupted, and the sender treats null as
     * "check the flag again".
     */
    private LeapRequestResponseModel getFromRequestQueue() {
        LeapRequestResponseModel request = null;
        try {
            //Wait until a request has been enqueued
            request = mRequestQueue.take();
        } catch (InterruptedException e) {
            // do nothing here
        }

        return request;
    }

    /**
     * Runs only after every retry has failed. It logs the power-saving and doze state and reports
     * a handled exception that tells a missing network apart from a failed bridge connection.
     */
    private void logPossibleReasonForConnectionFailure() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            boolean isPowerSaveMode = powerManager.isPowerSaveMode();
            LutLog.d(LOGGER_TAG, "Power save mode: " + isPowerSaveMode);

            boolean isDeviceIdleMode = powerManager.isDeviceIdleMode();
            LutLog.d(LOGGER_TAG, "Device idle mode: " + isDeviceIdleMode);

            boolean isDozeWhitelisted = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            LutLog.d(LOGGER_TAG, "Doze whitelisted: " + isDozeWhitelisted);
        }

        boolean isNetworkAvailable = Utils.isNetworkAvailable(mAppContext);
        LutLog.d(LOGGER_TAG, "Network available: " + isNetworkAvailable);

        if (!isNetworkAvailable) {
            CrashReportingManager.INSTANCE.logHandledException(new Exception(LOGGER_TAG + " Network unavailable"));
        } else {
            CrashReportingManager.INSTANCE.logHandledException(new Exception(LOGGER_TAG + " Unable to connect to smart bridge"));
        }
    }

    /**
     * Each call restarts the 20 000 ms (20 * 1000) countdown, so the service stops 20 seconds
     * after the last reset. It needs mStopServiceHandler from onServiceCreated.
     */
    private void resetStopServiceHandler() {
        mStopServiceHandler.removeCallbacks(mStopServiceRunnable);
        mStopServiceHandler.postDelayed(mStopServiceRunnable, 20 * 1000);
    }

    /**
     * The listener stays registered in the reconnection runnable until it is removed. It is
     * therefore told about this attempt and about later reconnections too.
     */
    private synchronized void startConnectionProcess(@Nullable OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "startConnectionProcess called, when ConnectionState=" + mConnectionState);

        if (onAdhocServiceInteractListener != null) {
            mReconnectionRunnable.addOnAdhocConnectionListener(onAdhocServiceInteractListener);
        }

        // A previous reconnection thread is interrupted before a new one starts, so only one
        // thread retries at a time. While the state is Connecting, the listener is only registered
        // and waits for the current attempt to finish.
        if (mConnectionState == ConnectionStateEnum.Disconnected) {
            if (mReconnectionThread != null) {
                mReconnectionThread.interrupt();
                mReconnectionThread = null;
            }
            LutLog.i(LOGGER_TAG, "going to start new mReconnectionThread");
            mReconnectionThread = new Thread(mReconnectionRunnable);
            mReconnectionThread.start();
            mConnectionState = ConnectionStateEnum.Connecting;
        } else if (mConnectionState == ConnectionStateEnum.Connected) {
            if (onAdhocServiceInteractListener != null) {
                LutLog.i(LOGGER_TAG, "Adhoc service already connected");
                // The callback runs on a new thread, so the caller never runs listener code while
                // this method holds the service lock.
                new Thread() {
                    @Override
                    public void run() {
                        onAdhocServiceInteractListener.onConnected();
                    }
                }.start();
            }
        }
    }

    /**
     * Only requestSceneStatusUpdate calls this, and it removes the foreground notification once no
     * tracked task remains.
     */
    private void stopForegroundIfTaskComplete() {
        if (mRunningTaskTracker.getNumberOfTrackedTasks() == 0) {
            stopForeground(true);
        }
    }

    @Override
    public void connectToClient(OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        startConnectionProcess(onAdhocServiceInteractListener);
    }

    @Override
    public void executeSystemAction(SystemAction systemAction, OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "executeSystemAction");

        AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_geofencing_action_occurred));
        analyticEvent.addAttribute(getString(R.string.analytics_name), systemAction.getName());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);

        final AdhocRequestCallable callable = AdhocCallableHelper.getSystemActionExecuteCallable(this, systemAction);

        final TaskComposer taskComposer = new TaskComposer(callable);
        mRunningTaskTracker.track(taskComposer);

        // The task is untracked before the listener is told, so a count taken inside the callback
        // no longer includes it. Every outcome then resets the idle stop timer.
        taskComposer.execute((resultMap, isErrorResult) -> {
            mRunningTaskTracker.stopTracking(taskComposer);
            if (onAdhocServiceInteractListener != null) {
                if (!isErrorResult) {
                    onAdhocServiceInteractListener.onSystemActionExecuted(systemAction);
                } else {
                    onAdhocServiceInteractListener.onError();
                }
            }
            resetStopServiceHandler();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Cancels the pending self-stop while a client is bound. Unbinding does not post it again,
        // and only a task completion or a reconnection attempt restarts the timer.
        mStopServiceHandler.removeCallbacks(mStopServiceRunnable);
        return mIBinder;
    }

    @Override
    public void onDestroy() {
        LutLog.i(LOGGER_TAG, "onDestroy called");
        synchronized (this) {
            if (mReconnectionThread != null) {
                mReconnectionThread.interrupt();
                mReconnectionThread = null;
            }
        }
        if (!mForceStopped) {
            mRunningTaskTracker.cancelAllTasks();
            LutLog.i(LOGGER_TAG, "Cancelled all running tasks.");
            disconnectAsync();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe
    public void onPoisonPillReceived(PoisonPill poisonPill) {
        disconnectAsync();
        poisonPill.poison(this);
    }

    @Override
    public void onServiceCreated() {
        mAppContext = getApplicationContext();

        LutLog.d(LOGGER_TAG, "onServiceCreated");

        // Bound to the looper of the thread that runs onServiceCreated. Posts made from the
        // reconnection thread are still delivered on that thread.
        mStopServiceHandler = new Handler();

        sDeviceId = Utils.getUniqueId();

        if (AppHelper.getDefaultSystem() == null) {
            mForceStopped = true;
            stopSelf();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared here, so a later onDestroy after an unbind does its full cleanup of tasks and
        // connection.
        mForceStopped = false;
        return super.onUnbind(intent);
    }

    @Override
    public void putInRequestQueue(LeapRequestResponseModel request) {
        try {
            mRequestQueue.put(request);
        } catch (InterruptedException e) {
            // do nothing here
        }
    }

    @Override
    public void removeOnAdhocConnectionListener(OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        mReconnectionRunnable.removeOnAdhocConnectionListener(onAdhocServiceInteractListener);
    }

    @Override
    public void requestSceneStatusUpdate(OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "Updating scene statuses: Led status read + zone status read");
        final List<TimedCallable<Void>> TimedCallables = AdhocCallableHelper.getStatusUpdateCallableList(this,
                getApplicationContext());
        final TaskComposer taskComposer = new TaskComposer();
        //sleep for 1s before running the status reads in parallel
        taskComposer.followWith(false, new TimedCallable<Void>() {
            @Override
            public Void call() throws InterruptedException {
                Thread.sleep(1000);
                return null;
            }

            @Override
            public void setParams(List params) {
                //NA
            }

            @Override
            public int getTimeout() {
                return 2000;
            }
        }).followInParallel(false, null, null, TimedCallables);
        mRunningTaskTracker.track(taskComposer);

        taskComposer.execute((resultMap, isErrorResult) -> {
            mRunningTaskTracker.stopTracking(taskComposer);
            if (onAdhocServiceInteractListener != null) {
                if (!isErrorResult) {
                    onAdhocServiceInteractListener.onSceneStatusesUpdated();
                } else {
                    onAdhocServiceInteractListener.onError();
                }
            }
            stopForegroundIfTaskComplete();
            resetStopServiceHandler();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void requestSystemAwayStatusRead(String systemAwayId, OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "requestSystemAwayStatus");

        final AdhocRequestCallable callable = AdhocCallableHelper.getSystemAwayReadRequestCallable(this, systemAwayId);

        final TaskComposer taskComposer = new TaskComposer(callable);
        mRunningTaskTracker.track(taskComposer);

        taskComposer.execute((resultMap, isErrorResult) -> {
            mRunningTaskTracker.stopTracking(taskComposer);
            if (onAdhocServiceInteractListener != null) {
                if (!isErrorResult) {
                    onAdhocServiceInteractListener.onSystemAwayStatusRead();
                } else {
                    onAdhocServiceInteractListener.onError();
                }
            }
            resetStopServiceHandler();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void requestSystemAwayUpdate(@NotNull SystemAway systemAway, @Nullable OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "requestSystemAwayUpdate");

        final SystemAwayUpdateRequestCallable callable = AdhocCallableHelper.getSystemAwayUpdateRequestCallable(this, systemAway);

        final TaskComposer taskComposer = new TaskComposer(callable);
        mRunningTaskTracker.track(taskComposer);

        taskComposer.execute((resultMap, isErrorResult) -> {
            mRunningTaskTracker.stopTracking(taskComposer);
            if (onAdhocServiceInteractListener != null) {
                if (!isErrorResult) {
                    onAdhocServiceInteractListener.onSystemAwayStatusUpdated();
                } else {
                    onAdhocServiceInteractListener.onError();
                }
            }
            resetStopServiceHandler();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void sendButtonExecutionRequest(@NotNull IFavoritable favoritable, @org.jetbrains.annotations.Nullable OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "sendButtonExecutionRequest");

        final AdhocRequestCallable callable = AdhocCallableHelper.getButtonExecuteCallable(this, favoritable);

        final TaskComposer taskComposer = new TaskComposer(callable);
        mRunningTaskTracker.track(taskComposer);

        taskComposer.execute((resultMap, isErrorResult) -> {
            mRunningTaskTracker.stopTracking(taskComposer);
            if (onAdhocServiceInteractListener != null) {
                if (!isErrorResult) {
                    onAdhocServiceInteractListener.onWidgetEventHandled(favoritable);
                } else {
                    onAdhocServiceInteractListener.onError();
                }
            }
            resetStopServiceHandler();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void sendZoneExecutionRequest(@NotNull FavoriteZone favoriteZone, @Nullable OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
        LutLog.i(LOGGER_TAG, "sendZoneExecutionRequest");

        final AdhocRequestCallable callable = AdhocCallableHelper.getZoneExecuteCallable(this, favoriteZone);

        final TaskComposer taskComposer = new TaskComposer(callable);
        mRunningTaskTracker.track(taskComposer);

        taskComposer.execute((resultMap, isErrorResult) -> {
            mRunningTaskTracker.stopTracking(taskComposer);
            if (onAdhocServiceInteractListener != null) {
                if (!isErrorResult) {
                    onAdhocServiceInteractListener.onWidgetEventHandled(favoriteZone);
                } else {
                    onAdhocServiceInteractListener.onError();
                }
            }
            resetStopServiceHandler();
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Returned by onBind. Because getService returns the service object itself, it works only for
     * clients in the same process.
     */
    private final IBinder mIBinder = new AdhocServiceBinder();

    public class AdhocServiceBinder extends Binder implements IAdhocConnectionBinder {
        @Override
        public IAdhocConnectionService getService() {
            return AdhocConnectionService.this;
        }
    }

    /**
     * Retries connect up to the configured limit, 5 seconds apart. It notifies every registered
     * listener once, with onConnected on success or onError after the last failure.
     */
    private class ReconnectRunnable implements Runnable {

        @NonNull
        private final ConcurrentHashMap<OnAdhocServiceInteractListener, Integer> mOnAdhocServiceInteractListeners =
                new ConcurrentHashMap<>();

        synchronized void addOnAdhocConnectionListener(@NonNull OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
            LutLog.i(LOGGER_TAG, "ReconnectRunnable- addOnAdhocConnectionListener");
            mOnAdhocServiceInteractListeners.put(onAdhocServiceInteractListener, 0); // Just use the values as an int,
            // do not put a null
        }

        synchronized void removeOnAdhocConnectionListener(@NonNull OnAdhocServiceInteractListener onAdhocServiceInteractListener) {
            LutLog.i(LOGGER_TAG, "ReconnectRunnable- removeOnAdhocConnectionListener");
            mOnAdhocServiceInteractListeners.remove(onAdhocServiceInteractListener);
        }

        @Override
        public void run() {
            LutLog.i(LOGGER_TAG, "Reconnection thread started");
            int i = getResources().getInteger(R.integer.mmw_connection_retry_limit);
            while (i > 0) {
                resetStopServiceHandler();
                LutLog.i(LOGGER_TAG, "Attempting to connect, retries remaining: " + (i - 1));
                try {
                    // The state is set without the lock and counts as Connecting until connect
                    // sets it to Connected.
                    mConnectionState = ConnectionStateEnum.Connecting;
                    connect();
                    // Listeners are notified only when the client reports it is connected, and are
                    // then left registered.
                    if (mBaseClient != null && mBaseClient.isConnected()) {
                        for (OnAdhocServiceInteractListener onAdhocServiceInteractListener : mOnAdhocServiceInteractListeners.keySet()) {
                            onAdhocServiceInteractListener.onConnected();
                        }
                        return;
                    }
                } catch (Exception e) {
                    LutLog.e(LOGGER_TAG, "error connecting", e);
                }
                LutLog.d(LOGGER_TAG, "Connection attempt failed");
                // Clears any half-built client and threads but keeps the Connecting state, so
                // callers keep waiting for this loop.
                disconnect(false);

                try {
                    // An interrupt here ends the thread without setting Disconnected or notifying
                    // listeners. If the interrupt came first, connect has already thrown and this
                    // sleep throws straight away.
                    Thread.sleep(5 * 1000);
                    i -= 1;
                } catch (InterruptedException e) {
                    LutLog.e(LOGGER_TAG, "Reconnection thread interrupted");
                    return;
                }
            }
            // Reached only after every retry has failed. The Disconnected state lets the next
            // startConnectionProcess start a new reconnection thread.
            mConnectionState = ConnectionStateEnum.Disconnected;
            LutLog.d(LOGGER_TAG, "Couldn't connect even after using all retry attempts");
            logPossibleReasonForConnectionFailure();
            for (OnAdhocServiceInteractListener onAdhocServiceInteractListener : mOnAdhocServiceInteractListeners.keySet()) {
                onAdhocServiceInteractListener.onError();
            }
        }
    }
}
