package com.dradalor.model.communication

import com.dradalor.model.changes.IChange

/**
 * This Syncing Handler does nothing on a sync.
 */
class NoOpSyncHandler : ISyncHandler {
    /**
     * Ignores every change, so nothing is synced and nothing is thrown.
     */
    override fun handleChange(change: IChange) {
        //noop
    }

}
