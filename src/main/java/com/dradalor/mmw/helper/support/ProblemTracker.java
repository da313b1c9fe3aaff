/*
 * Keeps the app's current problem in one LiveData inside a process-wide singleton: reporters post
 * a problem, or null to clear it, and the UI observes getProblemLiveData.
 */
package com.dradalor.mmw.helper.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dradalor.mmw.helper.support.problems.IProblem;

/**
 * Holds the current problem reported by the app.
*/
public class ProblemTracker {

    private static final ProblemTracker INSTANCE = new ProblemTracker();

    @Nullable
    private MutableLiveData<IProblem> mProblemLiveData = new MutableLiveData<>();

    private ProblemTracker() {
    }

    public static ProblemTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Method to clear the problem
     */
    public void clearProblem() {
        // postValue hands the change to the main thread, so getProblem called right after may
        // still return the old problem.
        mProblemLiveData.postValue(null);
    }

    /**
     * Returns the problem
     */
    @Nullable
    public IProblem getProblem() {
        return mProblemLiveData.getValue();
    }

    public LiveData<IProblem> getProblemLiveData() {
        return mProblemLiveData;
    }

    /**
     * Track the problem
     */
    public void trackProblem(@NonNull IProblem problem) {
        // If several values are posted before the main thread runs, observers receive only the
        // last one.
        mProblemLiveData.postValue(problem);
    }

}
