/*
 * Callbacks through which sync work reports each stage reached, with its context, or a failure.
 */
package com.dradalor.mmw.communication.syncFramework.common;

import android.content.Context;

import io.reactivex.annotations.NonNull;

public interface OnSyncUpdateListener {
    void onSyncComplete(@NonNull Context context, @NonNull SyncStateEnum syncStateEnum);

    void onSyncFailed();
}
