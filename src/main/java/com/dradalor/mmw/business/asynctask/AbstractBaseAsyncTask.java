/*
 * Runs a subclass's background() on the AsyncTask worker thread and can arm a timeout on a
 * Handler. doInBackground wraps background(), keeps any thrown exception in mException instead of
 * letting it escape, and then posts the task type as a sticky EventBus event. setTimeoutType picks
 * the delay. startTimeOut arms it, and stopTimeOut disarms it; both onCancelled and the expiry
 * runnable call stopTimeOut.
 */
package com.dradalor.mmw.business.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.enums.AsyncTaskTypeEnum;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.taskframework.interfaces.Cancellable;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractBaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements Cancellable {

    private static final String LOGGER_TAG = AbstractBaseAsyncTask.class.getSimpleName();

    /**
     * Holds whatever background() threw, or stays null when it returned normally. Subclasses read
     * it after the worker finishes to tell failure from a null result.
     */
    protected Exception mException = null;

    protected Context mAppContext = null;

    private Handler mTimeOutHandler = null;

    private LeapTimeOutEnum mLeapTimeOut = null;
    private AsyncTaskTypeEnum mTaskType = null;

    private int mTimeOut;

    /**
     * Runs on the Handler's thread once the delay passes. Sticky events go out only for timeout
     * kinds whose name contains "SYNC". onTimeout is skipped for a cancelled task, but the handler
     * is cleared either way.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            LutLog.i(LOGGER_TAG, mLeapTimeOut.name() + " TimeOut");
            if (mLeapTimeOut.name().contains("SYNC")) {
                EventBus.getDefault().postSticky(mLeapTimeOut);
            }

            if (!isCancelled()) {
                onTimeout(mLeapTimeOut);
            }
            stopTimeOut();
        }
    };


    public AbstractBaseAsyncTask(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
        // These defaults match the fallback in setTimeoutType, so mLeapTimeOut is never null and
        // the name() calls in the logging and the runnable have a value.
        mTimeOut = 30000;
        mLeapTimeOut = LeapTimeOutEnum.DEFAULT_TIMEOUT;
    }

    AbstractBaseAsyncTask(@NonNull Context context, LeapTimeOutEnum timeOutEnum, AsyncTaskTypeEnum taskType) {
        this(context);
        setTimeoutType(timeOutEnum);
        mTaskType = taskType;
    }

    protected abstract Result background(Params... params) throws Exception;

    @Override
    public void cancel() {
        this.cancel(true);
    }

    /**
     * Final so every subclass goes through the catch. A failure yields a null result, and the
     * sticky task-type event is still posted after success or failure.
     */
    @Override
    @SafeVarargs
    protected final Result doInBackground(Params... params) {
        LutLog.d(LOGGER_TAG, this.getClass().getName() + " background starting...");
        Result result = null;
        try {

            result = this.background(params);

        } catch (Exception e) {
            mException = e;
            LutLog.e(LOGGER_TAG, e.getMessage(), e);
        }
        LutLog.d(LOGGER_TAG, this.getClass().getName() + " background finished");
        if (mTaskType != null) {
            EventBus.getDefault().postSticky(mTaskType);
        }
        return result;
    }

    public Context getBaseContext() {
        return mAppContext;
    }

    long getTimeOut() {
        return mTimeOut;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        stopTimeOut();
    }

    protected abstract void onTimeout(LeapTimeOutEnum leapTimeOutEnum);

    /**
     * Maps the enum to a delay in milliseconds; for example, ADD_DEVICE_TIMEOUT gives 90000. A
     * null argument keeps the current enum but resets the delay to 30000.
     */
    void setTimeoutType(LeapTimeOutEnum leapTimeOutEnum) {
        if (leapTimeOutEnum != null) {
            mLeapTimeOut = leapTimeOutEnum;
            switch (leapTimeOutEnum) {
                case ADD_DEVICE_TIMEOUT:
                    mTimeOut = 90000;
                    break;

                case ENTER_SHADE_LIMT_MODE_TIMEOUT:
                    mTimeOut = 33000;
                    break;

                case DELETE_DEVICE_TIMEOUT:
                    mTimeOut = 90000;
                    break;

                case ADD_UPDATE_PRESET_ASSIGNMENT_TIMEOUT:
                    mTimeOut = 90000;
                    break;

                case DELETE_PRESET_ASSIGNMENT_TIMEOUT:
                    mTimeOut = 90000;
                    break;

                case ADD_SCHEDULED_SCENE_TIMEOUT:
                    mTimeOut = 8000;
                    break;

                case ADD_UPDATE_AFFECTED_ZONE_TIMEOUT:
                    mTimeOut = 90000;
                    break;

                case DEVICE_EXTRACTION_TIMEOUT:
                    mTimeOut = 10000;
                    break;

                default:
                    mTimeOut = 30000;
                    break;
            }
        } else {
            mTimeOut = 30000;
        }
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public void startTimeOut() {
        mTimeOutHandler = new Handler();
        mTimeOutHandler.postDelayed(mRunnable, mTimeOut);
        LutLog.i(LOGGER_TAG, "Started " + mLeapTimeOut.name() + " TimeOut of " + mTimeOut);
    }

    /**
     * The null check makes repeated calls harmless, which matters because both the runnable and
     * onCancelled call this.
     */
    public void stopTimeOut() {
        if (mTimeOutHandler != null) {
            LutLog.i(LOGGER_TAG, "Stopped " + mLeapTimeOut.name() + " TimeOut");
            mTimeOutHandler.removeCallbacks(mRunnable);
            mTimeOutHandler = null;
        }
    }
}
