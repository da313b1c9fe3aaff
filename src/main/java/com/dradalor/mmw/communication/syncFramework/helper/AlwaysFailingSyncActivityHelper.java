/*
 * A sync helper that never syncs. It always reports failure and never reports being in progress,
 * and its start, stop and reset do nothing. The state passed in is the only one it reports as
 * completed or failed, and it counts sync as possible unless that state is Impossible.
 */
package com.dradalor.mmw.communication.syncFramework.helper;

import android.content.Context;

import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;

class AlwaysFailingSyncActivityHelper implements ISyncActivityHelper {

    private final SyncStateEnum mSyncState;

    AlwaysFailingSyncActivityHelper(final SyncStateEnum syncState) {
        mSyncState = syncState;
    }

    @Override
    public boolean hasSyncCompletedOrFailed(final SyncStateEnum syncStateEnum) {
        return mSyncState == syncStateEnum;
    }

    @Override
    public boolean hasSyncFailed() {
        return true;
    }

    @Override
    public boolean isSyncInProgress() {
        return false;
    }

    @Override
    public boolean isSyncPossible() {
        return mSyncState != SyncStateEnum.Impossible;
    }

    @Override
    public void resetSync() {
    }

    @Override
    public void startSync(final Context context) {
    }

    @Override
    public void stopSync() {
    }
}
