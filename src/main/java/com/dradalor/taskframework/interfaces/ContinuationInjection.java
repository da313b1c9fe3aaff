package com.dradalor.taskframework.interfaces;

import java.util.List;

/**
 * Makes the callables or composers of the next stage from the previous stage's results.
 */
public interface ContinuationInjection<T> {
    /**
     * @param results previous stage's results, or null when it had none
     * @return callables or composers to run in parallel; null or empty runs nothing
     */
    List<T> inject(List results);
}
