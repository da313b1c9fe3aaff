/*
 * Holds back observer updates during an ignore window. startIgnore opens the window, during which
 * update only remembers the latest value. stopIgnore schedules a runnable that, after a delay,
 * delivers that value and restores direct delivery. Updates outside a window go straight to every
 * observer.
 */
package com.dradalor.sharedutils;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dradalor.sharedutils.interfaces.Observer;

import java.util.HashSet;
import java.util.Set;

public class IgnoreUpdatesHelper<T> {
    private boolean mIsIgnoreUpdates;
    private T mUpdatedValue;

    private final Runnable mUpdatableRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (IgnoreUpdatesHelper.this) {
                // Only the last value buffered while ignoring is sent; earlier ones were
                // overwritten in update.
                if (mUpdatedValue != null) {
                    for (Observer<T> observer : mUpdatesObservers) {
                        observer.update(mUpdatedValue);
                    }
                }
                mIsIgnoreUpdates = false;
            }
        }
    };

    private final Set<Observer<T>> mUpdatesObservers;
    /**
     * Created with the no-argument Handler, so it uses the constructing thread's Looper, and the
     * delayed runnable runs on that thread.
     */
    private final Handler mUpdateHandler;

    public IgnoreUpdatesHelper() {
        mIsIgnoreUpdates = false;
        mUpdatesObservers = new HashSet<Observer<T>>();
        mUpdateHandler = new Handler();
    }

    public synchronized void addObserver(@NonNull Observer<T> observer) {
        mUpdatesObservers.add(observer);
    }

    public synchronized void deleteObserver(Observer<T> observer) {
        mUpdatesObservers.remove(observer);
    }

    public synchronized void deleteObservers() {
        mUpdatesObservers.clear();
    }

    public synchronized void startIgnore() {
        mUpdateHandler.removeCallbacks(mUpdatableRunnable); // Remove current runnable and ignore immediately.
        mIsIgnoreUpdates = true;
        // Clearing the value here means a window that received no updates delivers nothing when it
        // ends.
        mUpdatedValue = null;
    }

    public synchronized void stopIgnore(long delayMillis) {
        mUpdateHandler.postDelayed(mUpdatableRunnable, delayMillis); // Update after delay.
    }

    public synchronized void update(@NonNull T value) {
        if (mIsIgnoreUpdates) {
            mUpdatedValue = value;
        } else {
            for (Observer<T> observer : mUpdatesObservers) {
                observer.update(value);
            }
        }
    }
}
