package com.dradalor.mmw.communication;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * A registry of pending results: a caller registers a key and waits on the returned future; the
 * party that receives the result for that key completes it.
 */
public interface FutureResultRegistry<K, V> {

    /**
     * Cancels every pending future and empties the registry.
     */
    void cleanRegistry();

    /**
     * @return a future that completes when {@link #unregisterWithResult} is called with the key
     */
    AbstractFuture<V> registerForResult(K key);

    /**
     * Completes the future registered under the key with the result.
     *
     * @return true if a pending future was completed
     */
    boolean unregisterWithResult(K key, @Nullable V result);
}
