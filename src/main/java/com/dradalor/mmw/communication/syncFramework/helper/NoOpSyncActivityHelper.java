/*
 * Answers the sync queries as if nothing has started or failed, and ignores start, stop and reset;
 * DefaultSyncActivityHelper holds one until a project read installs another helper.
 */
package com.dradalor.mmw.communication.syncFramework.helper;

import android.content.Context;

import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;

class NoOpSyncActivityHelper implements ISyncActivityHelper {

    @Override
    public boolean hasSyncCompletedOrFailed(SyncStateEnum syncStateEnum) {
        return false;
    }

    @Override
    public boolean hasSyncFailed() {
        return false;
    }

    @Override
    public boolean isSyncInProgress() {
        return false;
    }

    @Override
    public boolean isSyncPossible() {
        // Reports sync as possible, so callers are not blocked before the project read.
        return true;
    }

    @Override
    public void resetSync() {
    }

    @Override
    public void startSync(Context context) {
    }

    @Override
    public void stopSync() {
    }
}
