/*
 * Starts a programming fetch whose result arrives later at the listener set through
 * setUpdateListener, run with the executor given alongside it.
 */
package com.dradalor.mmw.business.asynctask.programmingfetcher;

import android.content.Context;

import java.util.concurrent.Executor;

public interface ProgrammingFetcher {

    void getNumberOfDevicesProgrammed(
            Context appContext,
            boolean includeTimeClock
    );

    void setUpdateListener(ProgrammingFetchUpdateListener listener, Executor listenerExecutor);
}
