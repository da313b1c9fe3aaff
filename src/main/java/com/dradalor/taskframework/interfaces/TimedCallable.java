package com.dradalor.taskframework.interfaces;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A callable that the task framework runs with a time limit, and that takes the previous task's
 * results as its params.
 */
public interface TimedCallable<T> extends Callable<T> {
    /**
     * @return time limit in millis; zero or less means no limit
     */
    int getTimeout();

    /**
     * @param params the previous task's results, or params given by the caller
     */
    void setParams(List<Object> params);
}
