package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

/**
 * Decides a discovery's timeouts in milliseconds for a target (null when there is none): first the
 * upper limit, then the extension after each discovery (0 for none).
 */
public interface ITimeoutDecider<T> {
    Pair<Long, Long> getTimeout(@Nullable T target);
}
