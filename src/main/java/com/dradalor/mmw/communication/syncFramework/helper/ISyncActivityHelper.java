package com.dradalor.mmw.communication.syncFramework.helper;

import android.content.Context;

import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;

import io.reactivex.annotations.NonNull;

/**
 * Sync control and state queries. DefaultSyncActivityHelper passes each call on to an
 * implementation chosen after the /project read.
 */
public interface ISyncActivityHelper {
    /**
     * Checks if current sync is completed or has failed with at least or past the progress sync stage.
     *
     * @param stateEnum Current progress stage.
     */
    boolean hasSyncCompletedOrFailed(@NonNull SyncStateEnum stateEnum);

    /**
     * Checks if current sync has failed.
     */
    boolean hasSyncFailed();

    /**
     * Checks if sync is currently in progress.
     */
    boolean isSyncInProgress();

    /**
     * Checks if sync is possible based on /project read.
     */
    boolean isSyncPossible();

    /**
     * Resets the current sync.
     */
    void resetSync();

    /**
     * Starts a sync for asset (devices, buttons, etc.) under the current project.
     */
    void startSync(@NonNull Context context);

    /**
     * Stops the current sync.
     */
    void stopSync();
}
