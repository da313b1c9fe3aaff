/*
 * Runs one TimedCallable on a thread or executor, reports its outcome through a Bolts task, and
 * races it against a timeout. The callable is wrapped in a logging decorator inside a FutureTask
 * whose done hook completes the TaskCompletionSource. execute submits the future and then starts
 * the TimeoutHelper, whose expiry cancels the future. done, onTimeout and cancel share one lock,
 * so the outcome is settled in one place.
 */
package com.dradalor.taskframework;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.dradalor.logginglib.LutLog;
import com.dradalor.taskframework.interfaces.Cancellable;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimeoutHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeoutException;

/**
 * The wrapper class for running the {@link java.util.concurrent.Callable}, tracks the timeout
 * thread and gives a Cancellation interface to its child.
 */
class ExecutableTaskHolder implements Cancellable {
    private final static String TAG = ExecutableTaskHolder.class.getSimpleName();
    private String mCallableName = null;
    private FutureTask<Object> mFutureTask = null;
    private TaskCompletionSource<Object> mTaskCompletionSource = null;
    private TimeoutHelper mTimeoutHelper = null;
    private final Object mLock = new Object();

    protected   ExecutableTaskHolder(TimedCallable callable) {
        mCallableName = callable.getClass().getSimpleName();
        mTaskCompletionSource = new TaskCompletionSource<>();

        mFutureTask = new FutureTask<Object>(new LoggingCallableDecorator(callable)) {
            @Override
            protected void done() {
                super.done();

                synchronized (mLock) {
                    // Checked before isCancelled because a timeout also cancels the future, and
                    // this order reports TimeoutException rather than CancellationException in
                    // that case.
                    if (mTimeoutHelper.hasTimedOut()) {
                        mTaskCompletionSource.trySetError(new TimeoutException("Process time out"));
                    } else if (mFutureTask.isCancelled()) {
                        mTaskCompletionSource.trySetError(new CancellationException("Process cancelled"));
                    } else {
                        LutLog.d(TAG, mCallableName + " Done Called");

                        mTimeoutHelper.stopTimer();

                        try {
                            // get does not block because done runs only after the future has
                            // finished. trySetResult and trySetError ignore any call after the
                            // task is completed.
                            mTaskCompletionSource.trySetResult(get());
                            LutLog.d(TAG, mCallableName + " Result Set");
                        } catch (Exception ex) {
                            // get wraps the callable's failure in ExecutionException, and
                            // unwrapping it gives the Bolts task the callable's own exception. A
                            // cause that is an Error stays wrapped.
                            if (ex.getCause() != null && ex.getCause() instanceof Exception) {
                                ex = (Exception) ex.getCause();
                            }

                            mTaskCompletionSource.trySetError(ex);
                            LutLog.d(TAG, mCallableName + " Exception set: " + ex.getMessage(), ex);
                        }
                    }
                }
            }
        };

        mTimeoutHelper = new TimeoutHelper(callable.getTimeout()) {
            @Override
            protected void onTimeout() {
                synchronized (mLock) {
                    LutLog.i(TAG, mCallableName + " Timeout Called");

                    if (!mFutureTask.isCancelled()) {
                        mFutureTask.cancel(true);
                    }
                }
            }
        };
    }

    /**
     * Cancels the process when called. If the process was already done, this method call wont
     * have any effect.
     */
    @Override
    public void cancel() {
        synchronized (mLock) {
            LutLog.i(TAG, mCallableName + " Cancel Called");
            mTimeoutHelper.stopTimer();
            mFutureTask.cancel(true);
        }
    }

    /**
     * A null executor runs the future on a new thread. The timer starts after submission, so time
     * spent queued on the executor counts toward the timeout.
     */
    protected void execute(Executor executor) {
        if (executor == null) {
            new Thread(mFutureTask).start();
        } else {
            executor.execute(mFutureTask);
        }

        mTimeoutHelper.startTimer();
    }

    protected Task<Object> getTask() {
        return mTaskCompletionSource.getTask();
    }

    private class LoggingCallableDecorator implements Callable<Object> {
        private Callable<Object> mCallable;

        LoggingCallableDecorator(Callable<Object> callable) {
            this.mCallable = callable;
        }

        @Override
        public Object call() throws Exception {
            LutLog.i(mCallable.getClass().getSimpleName(), "started");
            // If call throws, the "done" log is skipped and the exception reaches the FutureTask,
            // which sends done down its error path.
            Object result = mCallable.call();
            LutLog.i(mCallable.getClass().getSimpleName(), "done");

            return result;
        }
    }
}
