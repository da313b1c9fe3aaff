/*
 * Lists the separate sync tasks as enum constants with no behaviour of their own; declaration
 * order fixes each ordinal and the order that values() returns.
 */
package com.dradalor.mmw.communication.syncFramework.common;

/**
 * A list of all the possible sync tasks
 */

public enum SyncTaskEnum {
    SyncSystem,
    SyncProject,
    SyncDevices,
    SyncZones,
    SyncSystemActions,
    SyncSystemAway,
    SyncSystemAwayStatus,
    SyncVirtualButtons,
    SyncServices,
    ResourceGroups,
    SyncServer,
    SyncNetworkInterface,
    SyncButtonGroups,
    SyncButtons,
    SyncProgrammingModel,
    SyncPresetAssignments,
    SyncFanAssignments,
    SyncShadeWithTiltAssignments,
    SyncShadeWithTiltWhenClosedAssignments,
    SyncTimeClock,
    SyncAreas,
    SyncTiltAssignments,
    SyncOccupancyGroups,
    SyncFacades,
    SyncNlOs
}
