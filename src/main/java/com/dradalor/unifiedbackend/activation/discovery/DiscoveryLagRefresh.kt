/*
 * On refresh, shows and disables the refresh attribute, clears and restarts discovery, then sends
 * a discovery notification, awaiting each step in that order.
 */
package com.dradalor.unifiedbackend.activation.discovery

internal class DiscoveryLagRefresh(private val lag: DiscoveryLAG) {
    suspend operator fun invoke() {
        lag.showAndDisableRefreshAttribute()
        lag.discoveryCoordinator.clearAndRestartDiscovery()
        // Notify once discovery has been restarted.
        lag.discoveryCoordinator.linkDiscoveryInfoHelper.sendDiscoveryNotification()
    }
}
