/*
 * Supplies the assignment strategy for devices described by LeapDeviceInfo, meeting the
 * IAssignmentStrategy contract through suspending assign, reassign and unassign operations keyed
 * by fixture and link hrefs.
 */
package com.dradalor.unifiedbackend.activation.assignment.strategy

import com.dradalor.unifiedbackend.activation.deviceInfo.LeapDeviceInfo
import com.dradalor.unifiedbackend.logger.Logger

/**
 * LEAP implementation for the assignment strategy.
 */
class LeapAssignmentStrategy : IAssignmentStrategy<LeapDeviceInfo> {

    override suspend fun assign(
        deviceInfo: LeapDeviceInfo,
        fixtureHref: String,
        linkHref: String
    ) {
        Logger.info("TODO: Implementation for assigning a CCA Device.")
    }

    override suspend fun reassign(
        deviceInfo: LeapDeviceInfo,
        fixtureHref: String,
        linkHref: String
    ) {
        Logger.info("TODO: Implementation for reassigning a CCA Device.")
    }

    /**
     * Unassign takes no device info, unlike assign and reassign; it is identified only by the two
     * hrefs plus a deviceOffline flag.
     */
    override suspend fun unassign(
        fixtureHref: String,
        linkHref: String,
        deviceOffline: Boolean
    ) {
        Logger.info("TODO: Implementation for unassigning a CCA Device.")
    }
}
