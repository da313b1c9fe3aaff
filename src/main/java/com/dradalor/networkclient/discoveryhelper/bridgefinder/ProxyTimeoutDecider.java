package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dradalor.logginglib.LutLog;

/**
 * Wraps an instance of {@link ITimeoutDecider} such that it forwards all calls.  The wrapped instance
 * may be replaced transparently by passing a new instance to {@link #setTimeoutDecider(ITimeoutDecider)}.  Both the getter and
 * the setter are synchronized, so a read always proxies to exactly one of the decider instances.
 * @param <T> The type of discovery data being used.
 */
public class ProxyTimeoutDecider<T> implements ITimeoutDecider<T> {
    /**
     * Guarded by this object's lock. getTimeout holds that lock while the wrapped decider runs, so
     * a swap waits for that call to return.
     */
    @NonNull private ITimeoutDecider<T> mTimeoutDecider;

    public ProxyTimeoutDecider(@NonNull ITimeoutDecider<T> decider) {
        mTimeoutDecider = decider;
    }

    @Override
    public synchronized Pair<Long, Long> getTimeout(@Nullable T target) {
        return mTimeoutDecider.getTimeout(target);
    }

    /**
     * Takes effect from the next getTimeout call, including calls made for later discoveries in a
     * running session.
     */
    public synchronized void setTimeoutDecider(@NonNull ITimeoutDecider<T> newDecider) {
        LutLog.d(ProxyTimeoutDecider.class.getSimpleName(), "SWAP!!!!!!!!!");
        mTimeoutDecider = newDecider;
    }
}
