/*
 * Suspend check that reports whether the system has no devices.
 */
package com.dradalor.unifiedbackend.linknode.data.repo

interface SystemDevicesInfoProvider {
    suspend fun systemHasNoDevices(): Boolean
}
