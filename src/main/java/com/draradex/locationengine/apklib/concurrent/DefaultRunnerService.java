package com.draradex.locationengine.apklib.concurrent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.RunnerService;
import com.draradex.locationengine.lib.data.WakeLockDataService;

/**
 * Runs submitted Runnables on a Handler's looper. A wake lock tagged with mId is held from submit
 * until the runnable finishes or is cancelled.
 */
public class DefaultRunnerService implements RunnerService {

    Context mContext;
    String mId;
    InternalHandler mHandler;
    WakeLockDataService mWakeLockDataService;

    public DefaultRunnerService(LocationEngineContext locationEngineContext, Context context, String id) {
        // Must be called on a thread that has a Looper.
        this(locationEngineContext, context, Looper.myLooper(), id);
    }

    public DefaultRunnerService(LocationEngineContext locationEngineContext, Context context, Looper looper, String id) {
        mContext = context;
        mId = id;
        mHandler = new InternalHandler(this, looper);

        mWakeLockDataService = locationEngineContext.getWakeLockDataService();
    }

    public void cancel(Object token) {
        Handler handler = mHandler;
        WakeLockDataService wakeLockDataService = mWakeLockDataService;
        String id = mId;

        if (handler == null || wakeLockDataService == null || id == null) {
            return;
        }

        try {
            // The token is the message's what, which is the runnable's hashCode. All pending
            // messages with that value are removed, but the wake lock is released only once.
            handler.removeMessages((Integer) token);
        } finally {
            wakeLockDataService.removeWakeLock(id);
        }
    }

    public void destroy() {
        mContext = null;
        mId = null;

        InternalHandler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.mService = null;
            mHandler = null;
        }

        mWakeLockDataService = null;
    }

    public Object submit(Runnable runnable) {
        WakeLockDataService wakeLockDataService = mWakeLockDataService;
        String id = mId;
        Handler handler = mHandler;

        if (wakeLockDataService == null || id == null || handler == null) {
            return null;
        }

        wakeLockDataService.requestWakeLock(id);

        Message message = Message.obtain();
        // Runnables with equal hashCodes share a token, so cancelling one also removes the others.
        message.what = runnable.hashCode();
        message.obj = runnable;
        handler.sendMessage(message);
        return message.what;
    }

    static class InternalHandler extends Handler {
        DefaultRunnerService mService;

        InternalHandler(DefaultRunnerService runnerService, Looper looper) {
            super(looper);

            mService = runnerService;
        }

        @Override
        public void handleMessage(Message msg) {
            WakeLockDataService wakeLockDataService = null;
            DefaultRunnerService service = mService;
            if (service != null) {
                wakeLockDataService = service.mWakeLockDataService;
            }
            String id = null;
            if (service != null) {
                id = service.mId;
            }

            // After destroy, a message still queued is dropped without running.
            if (service == null || wakeLockDataService == null || id == null) {
                return;
            }

            try {
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
            } finally {
                // Releases the lock taken in submit, even if run throws.
                wakeLockDataService.removeWakeLock(id);
            }
        }
    }
}
