package com.dradalor.mmw.communication.syncFramework.common;

/**
 * Helpers hold several of these at once in a set, so more than one stage can be recorded as done.
 */
public enum SyncStateEnum {
    // The initial state, sync hasn't started yet
    NotStarted,
    // The sync has started
    InProgress,
    // Generically indicates a failure condition
    Failed,
    // The sync is done with the fast app launch sync
    FastAppLaunchSync,
    // The sync is done with the initial sync
    InitialSync,
    // The sync is done with all the optional data
    OptionalSyncComplete,
    // The sync for devices is done
    DeviceSync,
    // The sync for scenes is done
    SceneSync,
    // The sync for schedule is done
    ScheduleSyncComplete,
    // The sync isn't possible
    Impossible,
    // Everything is done
    SyncComplete
}
