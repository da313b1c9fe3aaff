package com.dradalor.geofencing.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Hands each started intent, in order, to onHandleIntent on a worker thread. Unlike an IntentService it is not
 * restarted after the process dies (START_NOT_STICKY) and it does not stop itself when the queue empties: the
 * subclass calls stopSelf when it has nothing left to do.
 */
public abstract class NonStickyNonStopIntentService extends Service
{
    private final String mName;
    private HandlerThread mThread;
    private Handler mHandler;

    public NonStickyNonStopIntentService(String name)
    {
        mName = name;
    }

    protected abstract void onHandleIntent(Intent intent);

    @Override
    public void onCreate()
    {
        super.onCreate();
        mThread = new HandlerThread("IntentService[" + mName + "]");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            mHandler.post(() -> onHandleIntent(intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        mThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
