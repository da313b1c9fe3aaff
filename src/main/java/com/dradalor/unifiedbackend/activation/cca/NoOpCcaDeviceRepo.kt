/*
 * Implements ICcaDeviceRepo with fixed answers and no side effects. Boolean operations return
 * false, Result lookups fail with NotImplementedError, Throwable? operations return null, flows
 * are empty and the cached link lookup returns an empty list. Because this is a singleton object,
 * its one mutable property is shared by every user.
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
import kotlinx.coroutines.flow.emptyFlow

object NoOpCcaDeviceRepo : ICcaDeviceRepo {
    /**
     * The failure carries NotImplementedError, so getOrThrow() rethrows it.
     */
    override suspend fun autoAddressLink(allCcaLinksInArea: List<ILinkSummary>): Result<LinkHref> = Result.failure(NotImplementedError())

    override suspend fun selectDevice(serialNumber: UInt, linkHref: LinkHref): Boolean = false

    override suspend fun deselectDevice(serialNumber: UInt, linkHref: LinkHref): Boolean = false

    override suspend fun isAnyProcessorOffline(): Boolean = false

    override suspend fun updateLinkMode(linkHref: LinkHref, mode: LinkOperationModeEnum): Boolean = false

    override suspend fun autoUnaddressLink(links: List<LinkData>): Boolean = false

    /**
     * Both addressing calls return null here, unlike the Boolean methods, which return false.
     */
    override suspend fun addressDevice(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo): Throwable? = null

    override suspend fun unaddressDevice(logicalDeviceHref: DeviceHref): Throwable? = null

    override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref): Boolean = false

    override fun getHrefOfAssignedDevice(serialNumber: UInt): Result<DeviceHref> = Result.failure(NotImplementedError())

    /**
     * Never calls the callback, so code waiting on it receives no result.
     */
    override suspend fun getDeviceHeardSessionHref(
        linkHref: LinkHref,
        onDeviceHeardSessionHrefComplete: suspend (Result<DeviceDiscoverySessionHref>) -> Unit,
    ) {
        // No-op stub
    }

    override suspend fun cancelSession(href: DeviceDiscoverySessionHref): Boolean = false

    override suspend fun subscribeToDeviceHeard(): Boolean = false

    /**
     * emptyFlow completes at once without emitting, so collectors finish immediately.
     */
    override fun observeHeardDevice(): Flow<CcaDeviceInfo> = emptyFlow()

    override fun observeDiscoveryState(linkCommandProcessorUrl: LinkHrefCommandprocessor): Flow<Pair<DeviceDiscoverySessionHref, OperationState>> = emptyFlow()

    override fun updateDeviceAssignment(deviceInfo: CcaDeviceInfo, logicalDeviceHref: DeviceHref) {}

    override fun getCachedLinkData(areaHref: AreaHref, type: LinkType): List<ILinkSummary> = emptyList()

    /**
     * Stored on the singleton, so a value set here is seen by every caller of NoOpCcaDeviceRepo.
     */
    override var linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper? = null
}
