package com.dradalor.taskframework.interfaces;

/**
 * Something running that can be cancelled.
 */
public interface Cancellable {
    void cancel();
}
