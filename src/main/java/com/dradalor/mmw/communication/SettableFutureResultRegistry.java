package com.dradalor.mmw.communication;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * Implementation of ResultRegistry using guava SettableFuture implementation to return future
 */
public class SettableFutureResultRegistry<K, V> implements FutureResultRegistry<K, V> {

    /**
     * Shared by callers on different threads; each key maps to at most one pending future.
     */
    private Map<K, SettableFuture<V>> mFutureMap = new ConcurrentHashMap<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanRegistry() {
        // Cancels with interruption allowed, so every waiter on a pending future is released with
        // a CancellationException as its entry is removed from the map.
        for (K key : mFutureMap.keySet()) {
            final Future future = mFutureMap.remove(key);
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractFuture<V> registerForResult(K key) {
        // A key can be registered again only after it has been unregistered with a result or the
        // registry has been cleaned.
        if (mFutureMap.containsKey(key)) {
            throw new IllegalArgumentException("Key already exist, use different one");
        }

        final SettableFuture<V> future = SettableFuture.create();
        mFutureMap.put(key, future);
        return future;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean unregisterWithResult(final K key, @Nullable V result) {
        final SettableFuture<V> future = mFutureMap.get(key);
        // set fails if the future is already completed or cancelled. The entry then stays in the
        // map and false is returned. A null result is allowed and completes the future with null.
        if (future == null || !future.set(result)) {
            return false;
        }
        // Removed only after set succeeds, so a key whose result was delivered can be registered
        // again.
        mFutureMap.remove(key);
        return true;
    }
}
