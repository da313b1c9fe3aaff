package com.dradalor.mmw.strategy.systemrefresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * SystemPostReconnectionStrategyFactory picks the implementation from the system type string.
 */
public interface ISystemPostReconnectionStrategy {

    /**
     * <br/>This method performs the tasks required after the connection to the system is re-established.
     * The tasks depend on the system type.</br>
     *
     * @param context The context
     */
    void performPostConnectionTask(@NonNull Context context);
}
