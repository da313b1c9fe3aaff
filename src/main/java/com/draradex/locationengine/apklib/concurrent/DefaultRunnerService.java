/*
 * Runs submitted Runnables on a Handler's Looper and holds one wake lock, under the service id,
 * for each pending submission until it runs or is cancelled. Each message's what is the runnable's
 * hashCode, and mPendingCounts counts pending messages per what, so cancel and destroy know how
 * many locks to release. The count map is also the lock that keeps counts and the message queue in
 * step. After destroy, submit returns null and queued messages are dropped.
 */
package com.draradex.locationengine.apklib.concurrent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.RunnerService;
import com.draradex.locationengine.lib.data.WakeLockDataService;

public class DefaultRunnerService implements RunnerService {

    Context mContext;
    String mId;
    InternalHandler mHandler;
    WakeLockDataService mWakeLockDataService;
    /**
     * Pending message count per what, guarded by itself; entries are deleted when they reach zero.
     */
    final SparseIntArray mPendingCounts = new SparseIntArray();

    public DefaultRunnerService(LocationEngineContext locationEngineContext, Context context, String id) {
        // Uses the calling thread's Looper.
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

        int count = 0;
        try {
            // The token is the message's what, which is the runnable's hashCode. All pending
            // messages with that value are removed, and one wake lock is released for each.
            int what = (Integer) token;
            // Messages and count go in one block, so handleMessage then sees zero and skips a
            // message it had already dequeued.
            synchronized (mPendingCounts) {
                handler.removeMessages(what);
                count = mPendingCounts.get(what);
                mPendingCounts.delete(what);
            }
        } finally {
            // The loop sits in finally so the locks are released even if removal throws; an
            // invalid token leaves count at 0.
            for (int i = 0; i < count; i++) {
                wakeLockDataService.removeWakeLock(id);
            }
        }
    }

    public void destroy() {
        String id = mId;
        WakeLockDataService wakeLockDataService = mWakeLockDataService;
        mContext = null;
        mId = null;

        InternalHandler handler = mHandler;
        if (handler != null) {
            int count = 0;
            synchronized (mPendingCounts) {
                // Removes every pending message, and the loop sums their counts so each held wake
                // lock is released once.
                handler.removeCallbacksAndMessages(null);
                for (int i = 0; i < mPendingCounts.size(); i++) {
                    count += mPendingCounts.valueAt(i);
                }
                mPendingCounts.clear();
            }
            if (wakeLockDataService != null && id != null) {
                for (int i = 0; i < count; i++) {
                    wakeLockDataService.removeWakeLock(id);
                }
            }
            // Clearing the back-reference makes any message still being dispatched return early.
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
        // Equal hashCodes share a key: the same runnable submitted twice gives a count of 2, and
        // one cancel removes both and releases two locks.
        message.what = runnable.hashCode();
        message.obj = runnable;
        synchronized (mPendingCounts) {
            // The count rises and the message is sent under the same lock, so handleMessage cannot
            // see the message before its count exists.
            mPendingCounts.put(message.what, mPendingCounts.get(message.what) + 1);
            handler.sendMessage(message);
        }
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

            if (service == null || wakeLockDataService == null || id == null) {
                return;
            }

            synchronized (service.mPendingCounts) {
                int count = service.mPendingCounts.get(msg.what);
                // Zero means cancel or destroy has already removed this message and released its
                // lock, so it neither runs nor releases again.
                if (count == 0) {
                    return;
                }
                if (count == 1) {
                    service.mPendingCounts.delete(msg.what);
                } else {
                    service.mPendingCounts.put(msg.what, count - 1);
                }
            }

            try {
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
            } finally {
                // Releases the lock taken in submit, even if the runnable throws.
                wakeLockDataService.removeWakeLock(id);
            }
        }
    }
}
