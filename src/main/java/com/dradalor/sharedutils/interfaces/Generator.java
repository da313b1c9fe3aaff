package com.dradalor.sharedutils.interfaces;

/**
 * Generates a new value on each call.
 */
public interface Generator<T>
{
    T generate();
}
