package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.adddevice.data.model.GroupModel
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDeviceRequestResponse
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDevicePropertyCache
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteDeviceResult
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteFailure
import com.dradalor.unifiedbackend.utility.Either
import kotlinx.coroutines.flow.SharedFlow

/**
 * A null from any suspend getter here means nothing was found for the given href.
 */
interface IDaugoModel {
    // resumes once the link node download is done
    suspend fun awaitLinkNodeDownload(): Throwable?

    // Returns current project name
    suspend fun getProjectName(): String?

    // get the root project area
    suspend fun rootArea(): AreaData?

    // get an area by href
    suspend fun getArea(href: AreaHref): AreaData?

    // Search for a device in the project
    suspend fun searchEntireProjectForDeviceBySerialNumber(serial: UInt): DaugoDevice?

    suspend fun getZone(href: ZoneHref): DaugoZone?

    suspend fun getControlStation(href: ControlStationHref): DaugoControlStation?

    // Init control stations in an area
    suspend fun downloadControlStations(href: AreaHref)

    // Init zones in an area
    suspend fun downloadZones(href: AreaHref)

    // Get link details by href
    suspend fun getLinkInfo(href: LinkHref): Link?

    // flow by model to listen to added device updates
    val deviceAdded: SharedFlow<DaugoDevice>

    val processors: List<DeviceModel>

    fun getAllValidLinks(): List<ILinkSummary>

    /**
     * The error callback may suspend before it returns its Boolean.
     */
    suspend fun addDevice(
        dataModel: AddDeviceDataModel,
        handleDownloadError: suspend () -> Boolean
    ): AddDeviceRequestResponse

    val addDevicePropertyCache: IAddDevicePropertyCache

    /**
     * Keyed by Int; each entry pairs a group with its product list.
     */
    suspend fun getCatalogueMap(): Map<Int, Pair<GroupModel, List<ProductModel>>>?

    val systemType: SystemType

    /**
     * The outcome is typed as either a DeleteFailure or a DeleteDeviceResult.
     */
    suspend fun deleteDevice(
        device: DaugoDevice,
        area: AreaData
    ): Either<DeleteFailure, DeleteDeviceResult>

    suspend fun refreshAreaNames()
}
