/*
 * Declares the contract for CCA link and device operations: addressing and unaddressing, selecting
 * devices, discovery sessions, and observing heard devices and discovery state as flows. Failures
 * come back in three styles (Result, Boolean and nullable Throwable), so callers must check each
 * method according to its return type.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.ILinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.enums.OperationState

import kotlinx.coroutines.flow.Flow

interface ICcaDeviceRepo {
    suspend fun autoAddressLink(allCcaLinksInArea: List<ILinkSummary>): Result<LinkHref>

    /**
     * Devices are identified by a UInt serial number together with the link they are on.
     */
    suspend fun selectDevice(serialNumber: UInt, linkHref: LinkHref): Boolean

    suspend fun deselectDevice(serialNumber: UInt, linkHref: LinkHref): Boolean

    suspend fun isAnyProcessorOffline(): Boolean

    suspend fun updateLinkMode(linkHref: LinkHref, mode: LinkOperationModeEnum): Boolean

    suspend fun autoUnaddressLink(links: List<LinkData>): Boolean

    /**
     * Returns a nullable Throwable rather than a Result; the no-op implementation returns null.
     */
    suspend fun addressDevice(
        logicalDeviceHref: DeviceHref,
        deviceInfo: CcaDeviceInfo,
    ): Throwable?

    suspend fun unaddressDevice(logicalDeviceHref: DeviceHref): Throwable?

    fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref): Boolean

    fun getHrefOfAssignedDevice(serialNumber: UInt): Result<DeviceHref>

    /**
     * The session href arrives through the suspend callback rather than as a return value, and an
     * implementation may return without ever calling it.
     */
    suspend fun getDeviceHeardSessionHref(
        linkHref: LinkHref,
        onDeviceHeardSessionHrefComplete: suspend (Result<DeviceDiscoverySessionHref>) -> Unit,
    )

    suspend fun cancelSession(href: DeviceDiscoverySessionHref): Boolean

    suspend fun subscribeToDeviceHeard(): Boolean

    fun observeHeardDevice(): Flow<CcaDeviceInfo>

    /**
     * Emits each discovery session href paired with its OperationState for the given link command
     * processor.
     */
    fun observeDiscoveryState(linkCommandProcessorUrl: LinkHrefCommandprocessor): Flow<Pair<DeviceDiscoverySessionHref, OperationState>>

    fun updateDeviceAssignment(deviceInfo: CcaDeviceInfo, logicalDeviceHref: DeviceHref)

    fun getCachedLinkData(areaHref: AreaHref, type: LinkType): List<ILinkSummary>

    /**
     * Mutable and nullable, so callers may set or clear it after construction.
     */
    var linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper?
}
