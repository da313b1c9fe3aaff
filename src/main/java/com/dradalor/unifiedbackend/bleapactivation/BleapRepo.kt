/*
 * Serves a BLEAP activation flow by implementing many project, area, link, zone, control station
 * and device repository interfaces on one object. Read methods answer from in-memory values held
 * in CompletableDeferred fields, so they suspend until some holder of this object completes those
 * fields. Many operations are unsupported here: they build a NotAvailableInBleapException, call
 * panic() on it, then return a failure, null, empty or default value. Addressing and unaddressing
 * a device write LinkNodePegasusProperties rows through bleapKPL. mergeWithKPL reads those rows
 * back into a BleapData, and getExportData encodes the merged result of initialData.
 */
package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.ILinkNode
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.IZone
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.model.ZoneStatusUpdate
import com.dradalor.leap.common.model.ZoneUpdateModel
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.devicestatus.model.Availability
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.activation.assignment.ICcxDeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDeviceRequestResponse
import com.dradalor.unifiedbackend.adddevice.data.repository.IDeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.ReadDeviceFailure
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapData
import com.dradalor.unifiedbackend.bleapactivation.serialization.IBleapSerializer
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ReadControlStationFailure
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteControlStationFailure
import com.dradalor.unifiedbackend.daugo.deletedevice.DeleteDeviceFailure
import com.dradalor.unifiedbackend.linknode.data.datamodel.FirmwareUpdateDetails
import com.dradalor.unifiedbackend.linknode.data.repo.ILinkRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.persistence.ITransacterWrapper
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.crashreporting.panic
import com.dradalor.unifiedbackend.zonesettings.data.model.IZoneStatus
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.Clock

/**
 * bleapKPL is the store that addressing writes to and mergeWithKPL reads from. guid is stamped as
 * updaterGuid on every row this class writes.
 */
class BleapRepo(
    private val bleapKPL: ITransacterWrapper<BleapActivation>,
    override val serializer: IBleapSerializer,
    internal val guid: String,
) : IProjectRepo,
    IAreaRepo,
    ILinkRepo,
    IControlStationRepo,
    IZoneRepo,
    ICcxDeviceRepo,
    IDeviceRepo,
    IBleapDataHolder {

    /**
     * None of these deferreds is completed in this class. Every method that awaits one suspends
     * until it is completed from outside, for example through IBleapDataHolder.
     */
    override val project = CompletableDeferred<ProjectModel>()
    override val areas = CompletableDeferred<List<IAreaSummary>>()
    override val links = CompletableDeferred<List<Link.CCX>>()
    override val linkNodes = CompletableDeferred<List<LinkNodeExpanded>>()
    override val zones = CompletableDeferred<List<Zone>>()

    /**
     * Stays null until assigned from outside. While it is null, getExportData returns null and
     * does not touch the store.
     */
    override var initialData: BleapData? = null

    /**
     * This method is not suspending, so it can only report the unsupported call through panic().
     * It then returns null, which the caller sees as "no name".
     */
    override fun getAreaName(areaHref: String?): String? {
        NotAvailableInBleapException("getAreaName").panic()
        return null
    }

    override suspend fun updateAreaName(areaHref: AreaHref, newName: String): Result<Area> {
        // The same exception object is passed to panic() inside also and then wrapped in
        // Result.failure. The caller therefore receives exactly the exception that was reported.
        return Result.failure(NotAvailableInBleapException("updateAreaName").also { it.panic() })
    }

    override suspend fun getChildAreas(areaHref: AreaHref): Result<List<AreaSummary>> {
        return Result.failure(NotAvailableInBleapException("getChildAreas").also { it.panic() })
    }

    override suspend fun getAllAreas(): Result<List<IAreaSummary>> {
        // Suspends until areas is completed, then wraps whatever list it holds. No filtering or
        // copying happens here.
        return Result.success(areas.await())
    }

    override suspend fun getAllLoadControllers(zoneHref: ZoneHref): Result<List<LoadController>> {
        return Result.failure(NotAvailableInBleapException("getAllLoadControllers").also { it.panic() })
    }

    override suspend fun getLinks(): Result<List<Link.CCX>> {
        return Result.success(links.await())
    }

    override suspend fun read(controlStation: ControlStationHref): Either<ReadControlStationFailure, ControlStationModel> {
        NotAvailableInBleapException("read").panic()
        return Either.Left(ReadControlStationFailure.ControlStationNotFound)
    }

    override suspend fun updateName(controlStationHref: ControlStationHref, name: String): Result<String> {
        return Result.failure(NotAvailableInBleapException("updateName").also { it.panic() })
    }

    /**
     * Unlike most unsupported members, this returns null with no panic() call. That lets callers
     * treat every control station as simply absent.
     */
    override suspend fun get(controlStationHref: ControlStationHref): Pair<ControlStationModel, IAreaSummary>? {
        return null
    }

    /**
     * Returns an empty success without a panic() call. Area screens therefore list no control
     * stations instead of failing.
     */
    override suspend fun readAllInArea(areaHref: AreaHref): Result<List<ControlStationModel>> {
        return Result.success(listOf())
    }

    override suspend fun redownloadAllowLists(): List<DeviceModel>? {
        NotAvailableInBleapException("redownloadAllowLists").panic()
        return null
    }

    override suspend fun subscribeToStatusUpdates(): Throwable? {
        return NotAvailableInBleapException("subscribeToStatusUpdates").also { it.panic() }
    }

    override suspend fun get(href: ZoneHref): Result<Zone?> {
        // Does a linear search over the awaited zones and takes the first href match. If nothing
        // matches, the result is Result.success(null), not a failure.
        return Result.success(zones.await().firstOrNull { it.href == href })
    }

    override suspend fun updateStatus(zone: IZone, status: ZoneStatusUpdate): Result<ZoneStatus> {
        return Result.failure(NotAvailableInBleapException("updateStatus").also { it.panic() })
    }

    override suspend fun getStatusExpanded(
        href: ZoneHref
    ): Result<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>> {
        return Result.failure(NotAvailableInBleapException("getStatusExpanded").also { it.panic() })
    }

    override suspend fun getAllZones(): Result<List<com.dradalor.unifiedbackend.zonesettings.data.model.IZone>> {
        return Result.failure(NotAvailableInBleapException("getAllZones").also { it.panic() })
    }

    override suspend fun getAllStatusExpanded(
        href: AreaHref
    ): Result<List<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>>> {
        return Result.failure(NotAvailableInBleapException("getAllStatusExpanded").also { it.panic() })
    }

    override suspend fun getAllZonesInArea(areaHref: AreaHref): Result<List<Zone>> {
        // The areaHref argument takes no part in the result. Every zone in the deferred list is
        // returned for any area.
        return Result.success(zones.await())
    }

    override fun statusUpdates(zone: IZone): Flow<ZoneStatus> {
        NotAvailableInBleapException("statusUpdates").panic()
        return emptyFlow()
    }

    override suspend fun update(
        zoneHref: String,
        leapZoneUpdateModel: ZoneUpdateModel
    ): Result<Zone> {
        return Result.failure(NotAvailableInBleapException("update").also { it.panic() })
    }

    override suspend fun getZoneStatusExpanded(href: ZoneHref): Result<ZoneStatusExpanded> {
        return Result.failure(NotAvailableInBleapException("getZoneStatusExpanded").also { it.panic() })
    }

    override suspend fun getAllZonesAndStatuses(): Result<List<Pair<com.dradalor.unifiedbackend.zonesettings.data.model.IZone, IZoneStatus>>> {
        return Result.failure(NotAvailableInBleapException("getAllZonesAndStatuses").also { it.panic() })
    }

    override suspend fun getAllZonesForControlType(controlTypes: List<ZoneControlType>): Result<List<Zone>> {
        return Result.failure(NotAvailableInBleapException("getAllZonesForControlType").also { it.panic() })
    }

    /**
     * Loads every stored link node property row. If the query fails, the failure is logged and
     * replaced by an empty list, so mergeWith still runs with no stored properties and no
     * exception reaches the caller.
     */
    override suspend fun mergeWithKPL(data: BleapData): BleapData {
        val linkNodePegasusProperties = bleapKPL.query {
            linkNodePegasusPropertiesQueries.selectAll()
        }.getOrElse {
            Logger.error("$LOGGER_TAG: Failure while reading from BleapActivation schema - treating as empty")
            emptyList()
        }
        return data.mergeWith(linkNodePegasusProperties)
    }

    /**
     * Returns null when initialData is unset. Otherwise it merges the current store contents into
     * initialData on each call and encodes the result, so later addressDevice writes show up in
     * later exports.
     */
    suspend fun getExportData(): List<String>? = initialData?.let { serializer.encode(mergeWithKPL(it)) }

    /**
     * Always null here: no device is associated with a link in this flow.
     */
    override suspend fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref): Link.CCX? = null

    override suspend fun fetchCCADeviceFirmwareUpdateDetails(ccaFirmwareUpdateSupportedDevices: String): Result<FirmwareUpdateDetails> {
        return Result.failure(NotAvailableInBleapException("fetchCCADeviceFirmwareUpdateDetails").also { it.panic() })
    }

    override suspend fun getLinkNode(href: LinkNodeHref): Result<ILinkNode> {
        return Result.failure(NotAvailableInBleapException("getLinkNode").also { it.panic() })
    }

    override fun deleteDevices(devices: List<DeviceModel>) {
        NotAvailableInBleapException("deleteDevices").panic()
    }

    /**
     * The unsupported failure reaches callers as a Result, so a caller that checks for processor
     * availability sees an error rather than an empty list.
     */
    override suspend fun getUnavailableProcessors(): Result<List<UnavailableProc>> {
        return Result.failure(NotAvailableInBleapException("getUnavailableProcessors").also { it.panic() })
    }

    override fun removeDeviceAssignment(logicalDeviceHref: DeviceHref, claimerGuuid: String?) {
        // No-op in BLEAP flow
    }

    override fun updateDeviceAssignment(
        deviceInfo: BleDeviceInfo,
        logicalDeviceHref: DeviceHref,
        claimerGuid: String,
    ) {
        // No-op in BLEAP flow
    }

    /**
     * Both addressing-mode hooks have empty bodies. Link state stays unchanged, and the actual
     * addressing work is done by addressDevice and unaddressDevice.
     */
    override suspend fun enterAddressing(linkHref: LinkHref) {}
    override suspend fun exitAddressing(linkHref: LinkHref) {}

    override suspend fun readProject(): Result<OneProjectDefinition> {
        return Result.success(OneProjectDefinition(value = project.await()))
    }

    override suspend fun readMasterDeviceList(): Result<List<DeviceModel>> {
        // Builds one synthetic processor per link rather than reading real devices. For two links
        // with hrefs A and B it returns two devices, with hrefs "Fake proc for A" and "Fake proc
        // for B". Each is marked Addressed and owns and associates only its own link.
        val links = links.await()
        // One placeholder processor device per link
        return Result.success(links.map { link ->
            DeviceModel(
                href = DeviceHref("Fake proc for ${link.href}"),
                Name = "Processor",
                AddressedState = AddressedState.Addressed,
                OwnedLinks = listOf(LinkSummary(link.href, link.linkType)),
                AssociatedLink = LeapResource(link.href),
                ModelNumber = "Fake",
            )
        })
    }

    override suspend fun readMasterDeviceListExpanded(): Result<List<DeviceModel>> {
        // Returns the same synthetic list as readMasterDeviceList, because no expanded data exists
        // in this flow.
        return readMasterDeviceList()
    }

    override suspend fun readMasterDeviceListStatusExpanded(): Result<List<DeviceExpandedStatus>> {
        // Wraps each synthetic processor with a status that marks it Available, so every link
        // appears to have a reachable processor. Result.map passes a failure through unchanged.
        return readMasterDeviceList().map { devices ->
            devices.map { device ->
                DeviceExpandedStatus(
                    DeviceStatus(
                        Device = LeapResource(device.href),
                        Availability = Availability.Available
                    ),
                    device
                )
            }
        }
    }

    override suspend fun getDeviceHrefFromSerialNumber(serialNumber: UInt): DeviceHref? {
        NotAvailableInBleapException("getDeviceHrefFromSerialNumber").panic()
        return null
    }

    /**
     * After panic() this reports 0 available processors, which is the value a caller sees if
     * panic() returns.
     */
    override suspend fun getAvailableProcessorsCount(): Int {
        NotAvailableInBleapException("getAvailableProcessorsCount").panic()
        return 0
    }

    override suspend fun getLinkNodesInPages(links: List<ILinkSummary>): Result<Flow<List<LinkNodeExpanded>>> {
        // The links argument is ignored. The flow emits the whole awaited linkNodes list once as a
        // single page and then completes.
        return Result.success(flowOf(linkNodes.await()))
    }

    override suspend fun createLumarisDevice(addDeviceDataModel: AddDeviceDataModel.Lumaris): AddDeviceRequestResponse {
        NotAvailableInBleapException("createLumarisDevice").panic()
        // GenericFailure is the response a caller receives whenever panic() returns normally.
        return AddDeviceRequestResponse.GenericFailure
    }

    override suspend fun createControlStationWithSingleDevice(addDeviceDataModel: AddDeviceDataModel.ControlStationDevice): AddDeviceRequestResponse {
        NotAvailableInBleapException("createControlStationWithSingleDevice").panic()
        return AddDeviceRequestResponse.GenericFailure
    }

    /**
     * This overload reads a device, unlike the control-station read above. It panics the same way
     * but returns ReadDeviceFailure.Unknown.
     */
    override suspend fun read(device: DeviceHref): Either<ReadDeviceFailure, DeviceModel> {
        NotAvailableInBleapException("read").panic()
        return Either.Left(ReadDeviceFailure.Unknown)
    }

    override suspend fun delete(
        device: DeviceHref,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteDeviceFailure {
        NotAvailableInBleapException("delete").panic()
        // DeleteNotSupported is returned after panic(), so the caller gets a typed reason instead
        // of an exception.
        return DeleteDeviceFailure.DeleteNotSupported
    }

    override suspend fun deleteMacro(
        controlStation: ControlStationHref,
        deleteAssociatedGangedDevices: Boolean,
        deleteExclusivelyControlledZones: Boolean,
        deleteAssociatedLoads: Boolean
    ): DeleteControlStationFailure? {
        NotAvailableInBleapException("deleteMacro").panic()
        // Returns null after panic() for this unsupported delete.
        return null
    }

    /**
     * This is the statusUpdates overload for the zonesettings IZone type. Like the other two
     * overloads, it panics and then returns a flow that emits nothing.
     */
    override fun statusUpdates(zone: com.dradalor.unifiedbackend.zonesettings.data.model.IZone): Flow<IZoneStatus> {
        NotAvailableInBleapException("statusUpdates").panic()
        return emptyFlow()
    }

    override fun statusUpdates(zoneHref: ZoneHref): Flow<ZoneStatus> {
        NotAvailableInBleapException("statusUpdates").panic()
        return emptyFlow()
    }

    override suspend fun addressDevice(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo) {
        // Records the BLE assignment for the device under its href, together with this instance's
        // guid and the current system time. serialNumber is a UInt converted with toLong(), so the
        // whole unsigned range fits; for example 4294967295u stays 4294967295.
        bleapKPL.exec {
            linkNodePegasusPropertiesQueries.set(
                LinkNodePegasusProperties(
                    deviceHref = logicalDeviceHref.href,
                    serialNumber = deviceInfo.serialNumber.toLong(),
                    bleIpv6Address = deviceInfo.bleAssignmentData.staticAddress,
                    joinerParametersId = deviceInfo.bleAssignmentData.joinerID,
                    joinerParametersSecret = deviceInfo.bleAssignmentData.joinerCreds,
                    updaterGuid = guid,
                    updateTimestamp = Clock.System.now(),
                )
            )
        }
    }

    override suspend fun unaddressDevice(logicalDeviceHref: DeviceHref, deviceOffline: Boolean) {
        // Writes a row for the same href with the serial number, address and joiner fields all set
        // to null, while still recording guid and the current time. The deviceOffline flag does
        // not change what is written.
        bleapKPL.exec {
            linkNodePegasusPropertiesQueries.set(
                LinkNodePegasusProperties(
                    deviceHref = logicalDeviceHref.href,
                    serialNumber = null,
                    bleIpv6Address = null,
                    joinerParametersId = null,
                    joinerParametersSecret = null,
                    updaterGuid = guid,
                    updateTimestamp = Clock.System.now(),
                )
            )
        }
    }

    /**
     * The message is built from the member name. For example,
     * NotAvailableInBleapException("getLinkNode") carries "getLinkNode is not available in BLEAP
     * flow". Both read overloads pass "read", so their messages are identical.
     */
    class NotAvailableInBleapException(name: String) : Exception("$name is not available in BLEAP flow")
}
