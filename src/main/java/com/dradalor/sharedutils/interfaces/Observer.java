package com.dradalor.sharedutils.interfaces;

/**
 * Receives each update of a value it was registered for.
 */
public interface Observer<T> {
    void update(T data);
}
