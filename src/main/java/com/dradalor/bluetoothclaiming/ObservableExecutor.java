/*
 * Wraps an Executor and counts tasks that are submitted but not yet finished. It publishes true
 * when the count rises from zero and false when it returns to zero.
 */
package com.dradalor.bluetoothclaiming;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.Executor;

public class ObservableExecutor implements Executor {
    private BehaviorSubject<Boolean> mExecutingSubject;
    private int taskCount = 0;
    private Executor mUnderlyingExecutor;

    public ObservableExecutor(Executor underlyingExecutor) {
        mExecutingSubject = BehaviorSubject.createDefault(false);
        mUnderlyingExecutor = underlyingExecutor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this) {
            // The count rises before hand-off, so the wrapped task cannot decrement it first. Two
            // tasks give 0→1 (true), 1→2, then 2→1 and 1→0 (false).
            taskCount++;
            if (taskCount == 1) {
                mExecutingSubject.onNext(true);
            }
            mUnderlyingExecutor.execute(() -> {
                try {
                    command.run();
                } finally {
                    synchronized (ObservableExecutor.this) {
                        taskCount -= 1;
                        if (taskCount == 0) {
                            mExecutingSubject.onNext(false);
                        }
                    }
                }
            });
        }
    }

    public Observable<Boolean> getExecutingObservable() {
        return mExecutingSubject;
    }
}
