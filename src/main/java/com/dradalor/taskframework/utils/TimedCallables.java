package com.dradalor.taskframework.utils;

import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Factory for TimedCallable instances whose getTimeout is always 0 and whose setParams ignores its
 * argument.
 */
public class TimedCallables {
    /**
     * Returns a {@link TimedCallable} which immediately completes with the given result.
     *
     * @param result the result to return
     * @param <T> the type of the result
     * @return the {@code TimedCallable} with a given {@code result}
     */
    public static <T> TimedCallable<T> forResult(T result) {
        return new ForResult<>(result);
    }

    /**
     * Returns a {@code TimedCallable} which immediately completes with the given {@code exception}.
     *
     * @param exception the exception to throw
     * @param <T> the type of the result
     * @return the {@code TimedCallable} with a given {@code exception}
     */
    public static <T> TimedCallable<T> forError(Exception exception) {
        return new ForError<T>(exception);
    }

    /**
     * Returns a {@code TimedCallable} which invokes a {@link Callable}.
     *
     * @param callable the {@code Callable} to invoke
     * @param <T> the type of the result
     * @return the {@code TimedCallable} which invokes a given {@code callable}
     */
    public static <T> TimedCallable<T> call(Callable<T> callable) {
        return new Call<>(callable);
    }

    /**
     * Returns the same stored result on every call, including null.
     */
    private static class ForResult<T> implements TimedCallable<T> {
        final T t;

        public ForResult(T t) {
            this.t = t;
        }

        @Override
        public T call() throws Exception {
            return t;
        }

        @Override
        public int getTimeout() {
            return 0;
        }

        @Override
        public void setParams(List params) {

        }
    }

    /**
     * Delegates to the wrapped Callable on each call, so the work is repeated per call and its
     * exceptions pass through unchanged.
     */
    private static class Call<T> implements TimedCallable<T> {
        final Callable<T> callable;

        public Call(Callable<T> callable) {
            this.callable = callable;
        }

        @Override
        public T call() throws Exception {
            return callable.call();
        }

        @Override
        public int getTimeout() {
            return 0;
        }

        @Override
        public void setParams(List params) {

        }
    }

    /**
     * Throws the same exception instance on every call, so its stack trace is the one captured
     * where it was created.
     */
    private static class ForError<T> implements TimedCallable<T> {
        final Exception exception;

        public ForError(Exception exception) {
            this.exception = exception;
        }

        @Override
        public T call() throws Exception {
            throw exception;
        }

        @Override
        public int getTimeout() {
            return 0;
        }

        @Override
        public void setParams(List params) {

        }
    }
}
