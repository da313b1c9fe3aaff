/*
 * DaugoModel keeps an in-memory copy of a project: the area tree, caches of control stations and
 * zones, the link nodes and links, and the product catalogue. The constructor starts two
 * coroutines that fill one-shot deferreds, and any caller awaiting link info, the catalogue or the
 * link node download suspends until these complete. Each control station and zone map sits behind
 * a MutexOperationQueueWrapper, so downloads are queued and lookups wait for queued work before
 * they fall back. Adding a device creates it on the server, then syncs its link node into the area
 * and emits it on deviceAdded. Deleting a device removes it on the server first, then updates the
 * caches and the area.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.adddevice.data.model.GroupModel
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDeviceRequestResponse
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDevicePropertyCache
import com.dradalor.unifiedbackend.adddevice.data.repository.IDeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteDeviceResult
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteFailure
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.linknode.data.repo.ILinkRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.MutexOperationQueueWrapper
import com.dradalor.unifiedbackend.utility.right
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal typealias MutableZoneMap = MutableMap<ZoneHref, DaugoZone>
internal typealias MutableControlStationMap = MutableMap<ControlStationHref, DaugoControlStation>

class DaugoModel(
    coroutineScope: CoroutineScope,
    private val projectRepo: IProjectRepo,
    override val processors: List<DeviceModel>,
    private val areaRepo: IAreaRepo,
    areas: List<IAreaSummary>,
    private val linkRepo: ILinkRepo,
    private val controlStationRepo: IControlStationRepo,
    internal val zoneRepo: IZoneRepo,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val deviceRepo: IDeviceRepo,
    override val systemType: SystemType,
    override val addDevicePropertyCache: IAddDevicePropertyCache,
    ccaSupported: IFeatureCheck,
) : IDaugoModel {
    // Filled on the first successful read in getProjectName; it stays null after a failed read, so
    // the next call reads again.
    private var projectDefinition: ProjectModel? = null
    // No replay, one extra buffer slot and DROP_OLDEST mean emit never suspends. Subscribers only
    // see devices added after they subscribe, and a slow collector keeps only the newest one.
    private val _deviceAdded = MutableSharedFlow<DaugoDevice>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // A var so that injectAreaTree can swap the tree.
    internal var areaTree: IAreaTree = AreaTree(areas)
    // CCX is always included; CCA is added only if the feature check passes at construction, and
    // the check is not run again later.
    private val supportedLinkTypes: Set<LinkType> = mutableSetOf(LinkType.CCX).apply {
        if (ccaSupported.satisfied()) {
            add(LinkType.CCA)
        }
    }
    // Completed with the paged download's failure, or null on success; it completes either way, so
    // awaiting callers are always released.
    private val linkNodeDownload = CompletableDeferred<Throwable?>()
    // Keyed by link href. If the links download fails this becomes an empty map, so getLinkInfo
    // returns null instead of suspending forever.
    private val linkInfos = CompletableDeferred<Map<LinkHref, Link>>()
    // Null when the catalogue could not be loaded; callers of getCatalogueMap must handle that.
    private val catalogueMap = CompletableDeferred<Map<Int, Pair<GroupModel, List<ProductModel>>>?>()

    // All reads and writes of the control station map go through this wrapper's lock or its
    // operation queue.
    private val controlStations = MutexOperationQueueWrapper(
        coroutineScope,
        mutableMapOf<ControlStationHref, DaugoControlStation>()
    )
    private val zones = MutexOperationQueueWrapper(
        coroutineScope,
        mutableMapOf<ZoneHref, DaugoZone>()
    )

    init {
        // Link nodes are downloaded and collected page by page before the links request starts, so
        // linkInfos completes only after the whole node collection has finished.
        coroutineScope.launch {
            linkRepo.getLinkNodesInPages(getAllValidLinks())
                .onSuccess {
                    it.collect(DeviceLinkCollector(this@DaugoModel))
                }.also {
                    linkNodeDownload.complete(it.exceptionOrNull())
                }
            // The links map is built by associateBy, so if two links share an href the later one
            // wins.
            linkRepo.getLinks().fold(
                onSuccess = { links -> links.associateBy { it.href }},
                onFailure =  {
                    Logger.error("${this@DaugoModel.LOGGER_TAG} - links download failed:\n$it")
                    emptyMap()
                }
            ).also {
                linkInfos.complete(it)
            }
        }
        coroutineScope.launch {
            // Products are grouped by groupID and paired with their group; a groupID with no
            // matching group is dropped. For example, products in groups 3 and 7 with only group 3
            // defined give a map holding just key 3. Groups with no products are absent too.
            catalogueMap.complete(
                productCatalogueRepo.getProductCatalogueData(systemType)?.let { model ->
                    val groupMap = model.Groups.associateBy { it.GroupID }
                    val groupWithDeviceCatalogue = model.Products.groupBy { it.groupID }.mapNotNull mapGroups@ { (groupId, catalogue) ->
                        val groupModel = groupMap[groupId] ?: return@mapGroups null
                        groupId to (groupModel to catalogue)
                    }
                    groupWithDeviceCatalogue.toMap()
                } ?: run {
                    Logger.error("Could not load the product catalogue")
                    null
                }
            )
        }
    }

    override val deviceAdded: SharedFlow<DaugoDevice>
        get() = _deviceAdded

    override suspend fun awaitLinkNodeDownload(): Throwable? = linkNodeDownload.await()

    override fun getAllValidLinks(): List<ILinkSummary> {
        return processors.flatMap { it.OwnedLinks.orEmpty() }.filter { it.linkType in supportedLinkTypes }
    }

    // Returns false on any failure so that addDevice can offer a retry. It only re-downloads; the
    // device already exists on the server. It returns true only after the device has been added to
    // the area and emitted.
    private suspend fun syncNewDevice(
        newDevice: AddDeviceRequestResponse.DeviceAddSuccess,
        area: AreaData
    ): Boolean {
        val deviceDataModel = newDevice.deviceDataModel
        return if (deviceDataModel == null) {
            // we successfully created the device but the server has failed to respond with any device info
            Logger.error("$LOGGER_TAG - we created a device but the model is missing from response")
            false
        } else {
            // the device exists and is successfully saved to the database
            // but really we want to sync the local database with the server
            val newDeviceHref = newDevice.deviceDataModel?.LinkNodes?.firstOrNull()?.href
            if (newDeviceHref == null) {
                Logger.error("$LOGGER_TAG - we created a new device but the response does not have any LinkNodes")
                false
            } else {
                // fold is inline, so the return false inside onFailure returns from syncNewDevice
                // itself.
                val newDeviceNode = linkRepo.getLinkNode(newDeviceHref).fold(
                    onSuccess = { it },
                    onFailure = {
                        Logger.error("$LOGGER_TAG - we created a new device but failed to download the LinkNode")
                        return false
                    }
                )
                if (newDeviceNode == null) {
                    Logger.error("$LOGGER_TAG - we created a new device but the response does not have any LinkNodes")
                    false
                } else {
                    // The control station is upserted before the device is published, so a later
                    // lookup of the device's parent can find it in the cache.
                    newDevice.controlStationDataModel?.let { controlStationDataModel ->
                        controlStations.withLock(ControlStationUpsert(controlStationDataModel))
                    }
                    val daugoDevice = DaugoDevice(
                        device = deviceDataModel,
                        linkNode = newDeviceNode
                    )
                    area.addDevices(daugoDevice)
                    // Emitted after the area update, so collectors already see the device in its
                    // area.
                    _deviceAdded.emit(daugoDevice)
                    true
                }
            }
        }
    }

    override suspend fun addDevice(
        dataModel: AddDeviceDataModel,
        handleDownloadError: suspend () -> Boolean
    ): AddDeviceRequestResponse {
        // The server result is returned unchanged on every path; the sync below only changes local
        // state.
        val result = when (dataModel) {
            is AddDeviceDataModel.ControlStationDevice -> deviceRepo.createControlStationWithSingleDevice(dataModel)
            is AddDeviceDataModel.Lumaris -> deviceRepo.createLumarisDevice(dataModel)
        }
        if (result !is AddDeviceRequestResponse.DeviceAddSuccess) {
            return result
        }
        // If the area is not in the local tree, the device exists on the server but is never added
        // locally, and no sync is tried.
        val area = areaTree.getNode(dataModel.areaHref)
        if (area == null) {
            Logger.error("$LOGGER_TAG - We created a device in an area that doesn't exist!")
            return result
        } else {
            // Syncs again as long as syncNewDevice fails and handleDownloadError returns true; a
            // false from it stops the loop while the local state is still not synced.
            while (true) {
                val outcome = syncNewDevice(result, area)
                if (outcome) {
                    break
                }
                if (!handleDownloadError()) {
                    break
                }
            }
        }
        return result
    }

    override suspend fun getLinkInfo(href: LinkHref): Link? = linkInfos.await()[href]
    // A cache hit is returned at once. Otherwise it waits for each queued operation, looking again
    // after each one, and finally uses ControlStationLookupLocked once the queue is empty.
    override suspend fun getControlStation(href: ControlStationHref): DaugoControlStation? {
        controlStations.withLock(ControlStationLookup(href))?.let { return it }
        // There is already a download in the queue; wait for it and look again
        while (! controlStations.isQueueEmpty()) {
            controlStations.joinCurrentOperation()
            controlStations.withLock(ControlStationLookup(href))?.let { return it }
        }
        return controlStations.withLock(ControlStationLookupLocked(href))
    }

    override suspend fun deleteDevice(
        device: DaugoDevice,
        area: AreaData
    ): Either<DeleteFailure, DeleteDeviceResult> = deleteDevice(device, area, true)

    // allowAutoRetry makes sure a ServiceUnavailable failure is retried at most once.
    private suspend fun deleteDevice(
        device: DaugoDevice,
        area: AreaData,
        allowAutoRetry: Boolean,
    ): Either<DeleteFailure, DeleteDeviceResult> {
        val parentDeviceHref = (device.getParentReference() as? DeviceParentReference.ControlStationReference)?.href
        val parentControlStation = parentDeviceHref?.let {
            getControlStation(it)
        }
        // A plain device delete is used when there is no control-station parent or the parent has
        // more than one ganged device. Otherwise the parent's macro is deleted along with its
        // loads. For example, 2 ganged devices leads to a device delete, while 1 device, an
        // unknown list or a station not found leads to a macro delete.
        val deleteFailure = when {
            parentDeviceHref == null ||
                    (parentControlStation?.associatedGangedDevices?.let { it.size > 1 } ?: false) -> {
                deviceRepo.delete(device.href, true, true)?.let {
                    Logger.error("Delete on device: ${device.href.href} failed due to $it")
                    DeleteFailure.from(it)
                }
            }
            else -> {
                controlStationRepo.deleteMacro(
                    parentDeviceHref,
                    true,
                    true,
                    deleteAssociatedLoads = true
                )?.let {
                    Logger.error("Macro Delete on control station: ${parentDeviceHref.href} failed due to $it")
                    DeleteFailure.from(it)
                }
            }
        }
        (deleteFailure as? DeleteFailure.DeleteError)?.let {
            // The recursive call passes false, so a second ServiceUnavailable is returned as Left.
            if(it.cause == DOMMTFailure.ServiceUnavailable && allowAutoRetry){
                Logger.warning("$LOGGER_TAG - attempt to delete device failed because DOMMT is unavailable. Auto retrying once in 5 seconds")
                delay(5.toDuration(DurationUnit.SECONDS))
                return deleteDevice(device, area, allowAutoRetry = false)
            } else {
                return Either.Left(deleteFailure)
            }
        } ?: run {
            // happy path
            var result: DeleteDeviceResult = DeleteDeviceResult.DeviceDeleted(device)
            if (parentDeviceHref != null) {
                // "!= false" is true when the station is null, its ganged list is null, or the
                // list has at most one entry. These are the same cases that chose the macro delete
                // above, so the whole station is dropped from the cache.
                if(parentControlStation?.associatedGangedDevices?.let { it.size <= 1 } != false) {
                    // no parent control station OR all ganged devices are going to be deleted
                    controlStations.withLock(ControlStationRemover(parentDeviceHref))
                    result = DeleteDeviceResult.ControlStationDeleted(device, parentDeviceHref)
                    Logger.info("$LOGGER_TAG - successfully deleted control station ${parentDeviceHref.href}")
                }
                else {
                    // old control station is NOT null AND there are ganged devices
                    parentControlStation?.let {
                        controlStations.withLock(
                            ControlStationDeviceRemover(parentDeviceHref, device)
                        )
                    }
                }
            }
            // The zone refresh is only queued and not awaited; fetchZone supplies the data and
            // ZoneDeleteOperation applies it under the lock.
            device.getParentZone()?.let { zoneHref ->
                zones.queueOperation(
                    { fetchZone(this@DaugoModel, zoneHref) },
                    ZoneDeleteOperation(zoneHref, this@DaugoModel)
                )
            }
            // The area is updated only after the server delete has succeeded.
            area.removeDevice(device.href)
            Logger.info("$LOGGER_TAG - successfully deleted device ${device.href.href}")
            return result.right()
        }
    }

    // Only queues the download and does not wait for the result; getControlStation calls made
    // later wait on the queue.
    override suspend fun downloadControlStations(href: AreaHref) {
        controlStations.queueOperation(
            dataProvider = { controlStationRepo.readAllInArea(href) },
            withLock = DownloadControlStations
        )
    }

    override suspend fun downloadZones(href: AreaHref) {
        zones.queueOperation(
            dataProvider = { zoneRepo.getAllZonesInArea(href) },
            withLock = DownloadZones
        )
    }

    // Works like getControlStation, but if the zone is still missing it fetches that single zone,
    // caches it through ZoneCache and waits for it. It returns null if the fetch fails.
    override suspend fun getZone(href: ZoneHref): DaugoZone? {
        zones.withLock(ZoneLookup(href))?.let { return it }
        // There is already a download in the queue; wait for it and look again
        while (! zones.isQueueEmpty()) {
            zones.joinCurrentOperation()
            zones.withLock(ZoneLookup(href))?.let { return it }
        }
        zones.withLock(ZoneLookupLocked(href))?.let{ return it}
        return zones.queueOperation(
            { fetchZone(this@DaugoModel, href) },
            ZoneCache
        ).await().getOrNull()
    }

    @Deprecated(message = "Visible only for testing. DO NOT CALL THIS FROM PROD CODE")
    fun injectAreaTree(tree: IAreaTree) {
        areaTree = tree
    }

    // Reads the tree directly, without waiting for the link node download.
    override suspend fun getArea(href: AreaHref): AreaData? {
        return areaTree.getNode(href)
    }

    override suspend fun rootArea(): AreaData? = areaTree.getRoot()

    // On failure the error is only logged and the current area names stay as they are.
    override suspend fun refreshAreaNames() {
        areaRepo.getAllAreas().fold(
            onSuccess = {
                areaTree.updateAreaNames(it)
            },
            onFailure = {
                Logger.error("Daugo Model update Failure: Failed to Refresh Areas")
            }
        )
    }

    override suspend fun getCatalogueMap(): Map<Int, Pair<GroupModel, List<ProductModel>>>? = catalogueMap.await()

    override suspend fun getProjectName(): String? {
        if (projectDefinition == null) {
            projectDefinition = projectRepo.readProject().getOrNull()?.value
        }
        return projectDefinition?.Name
    }

    // Depth-first search that checks an area's own devices before its children; the first match
    // found is returned.
    private fun searchForDevice(area: AreaData, serialNumber: UInt): DaugoDevice? {
        return area.devices.value
            .firstOrNull { it.serialNumber == serialNumber }
            ?: run {
                area.children.value.firstNotNullOfOrNull { searchForDevice(it, serialNumber) }
            }
    }

    override suspend fun searchEntireProjectForDeviceBySerialNumber(serial: UInt): DaugoDevice? {
        // Waits so that devices from the link node download are in the tree; the search still runs
        // if that download failed.
        awaitLinkNodeDownload()
        val rootArea = areaTree.getRoot() ?: return null
        return searchForDevice(rootArea, serial)
    }
}
