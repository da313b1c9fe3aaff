/*
 * Sends device and link commands through two LEAP data sources during activation. It addresses and
 * unaddresses devices, switches link operation modes, starts and stops device identify, and opens,
 * watches and cancels device discovery sessions. Most write requests run inside the
 * ccaRequestQueue mutex, so only one of them is in flight at a time; the private helpers they call
 * run inside that lock and never take it again. observeDiscoveryState stores the session-state
 * stream that getDeviceHeardSessionHref later waits on, so it has to be called first for that wait
 * to happen.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.leapdatasource.ILinkLeapDataSource
import com.dradalor.leap.common.model.AddressDevice
import com.dradalor.leap.common.model.IdentifyCommand
import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.LinkStatusUpdateModel
import com.dradalor.leap.common.model.RequestBeginUnassociatedDeviceDiscoveryCommand
import com.dradalor.leap.common.model.RequestBeginUnassociatedDeviceDiscoveryParameters
import com.dradalor.leap.common.model.UnaddressDevice
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LinkStatusUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.query
import com.dradalor.leap.devicestatus.model.Availability
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.link.model.request.PowerCycleDiscoveryEnum
import com.dradalor.leap.link.model.request.RemoteAddressingDeviceAccessibilityEnum
import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.leap.zone.loadcontroller.AddressDeviceParametersModel
import com.dradalor.leap.zone.loadcontroller.DeviceClassParametersModel
import com.dradalor.leap.zone.loadcontroller.IdentifyParameters
import com.dradalor.leap.zone.loadcontroller.UnaddressDeviceParametersModel
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInfoEnum
import com.dradalor.unifiedbackend.activation.discovery.ILinkDiscoveryInfoHelper
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reports outcomes as Booleans, nullable Throwables, Results or callbacks instead of letting
 * request failures escape, except for coroutine cancellation.
 */
class CcaDeviceRepo(
    private val linkLeapDataSource: ILinkLeapDataSource,
    private val deviceLeapDataSource: IDeviceLeapDataSource
) : ICcaDeviceRepo {

    /**
     * Optional listener for link addressing outcomes; while it is null, updateDiscoveryInfoHelper
     * does nothing.
     */
    override var linkDiscoveryInfoHelper: ILinkDiscoveryInfoHelper? = null
    /**
     * Serializes the locked request methods in this class. A coroutine Mutex is not reentrant, so
     * a method holding it must not call another public locked method here, or it waits on itself
     * forever.
     */
    val ccaRequestQueue = Mutex()

    /**
     * Written by observeDiscoveryState and read by getDeviceHeardSessionHref; each
     * observeDiscoveryState call replaces the stream held here.
     */
    private var ccaDiscoverySessionStatus: Flow<Pair<DeviceDiscoverySessionHref, OperationState>>? =
        null

    /**
     * Returns null when the unaddress command succeeds and the request's exception when it fails.
     */
    override suspend fun unaddressDevice(logicalDeviceHref: DeviceHref): Throwable? {
        ccaRequestQueue.withLock {
            // The device is flagged as not offline in the unaddress command.
            val unaddressDeviceParametersModel = UnaddressDeviceParametersModel(
                DeviceOffline = false
            )

            return deviceLeapDataSource.create(
                url = DeviceHrefCommandprocessor(logicalDeviceHref),
                body = UnassignmentCommandBody(
                    Command = UnaddressDevice.Unaddress(
                        UnaddressDeviceParameters = unaddressDeviceParametersModel
                    )
                )
            ).exceptionOrNull()
        }
    }

    /**
     * Returns null when the address command succeeds and the request's exception when it fails.
     */
    override suspend fun addressDevice(
        logicalDeviceHref: DeviceHref,
        deviceInfo: CcaDeviceInfo
    ): Throwable? {
        ccaRequestQueue.withLock {
            // The device class comes from the device info's physical metadata and is sent with the
            // "Overwrite" action.
            val deviceClassParameterModel = DeviceClassParametersModel(
                Action = "Overwrite",
                DeviceClass = deviceInfo.physicalDeviceMetaData.deviceClass
            )

            val addressDeviceParametersModel = AddressDeviceParametersModel(
                SerialNumber = deviceInfo.serialNumber,
                DeviceClassParameters = deviceClassParameterModel
            )

            // The serial number and device class go to the command processor of the given logical
            // device.
            return deviceLeapDataSource.create(
                url = DeviceHrefCommandprocessor(logicalDeviceHref),
                body = AssignmentCommandBody(
                    Command = AddressDevice.Address(
                        AddressDeviceParameters = addressDeviceParametersModel
                    )
                )
            ).exceptionOrNull()
        }
    }

    override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref): Boolean {
       TODO("removed for now. reference https://git.intra.example/projects/MA/repos/unified-app/pull-requests/1089/diff#src%2Fkmm-unified-backend%2Fsrc%2FcommonMain%2Fkotlin%2Fcom%2Fexample%2Funifiedbackend%2Factivation%2Fcca%2FCcaDeviceRepo.kt")
    }

    override fun updateDeviceAssignment(deviceInfo: CcaDeviceInfo, logicalDeviceHref: DeviceHref){
        TODO("removed for now. reference https://git.intra.example/projects/MA/repos/unified-app/pull-requests/1089/diff#src%2Fkmm-unified-backend%2Fsrc%2FcommonMain%2Fkotlin%2Fcom%2Fexample%2Funifiedbackend%2Factivation%2Fcca%2FCcaDeviceRepo.kt")

    }

    override fun getHrefOfAssignedDevice(serialNumber: UInt): Result<DeviceHref> {
        TODO("removed for now. reference https://git.intra.example/projects/MA/repos/unified-app/pull-requests/1089/diff#src%2Fkmm-unified-backend%2Fsrc%2FcommonMain%2Fkotlin%2Fcom%2Fexample%2Funifiedbackend%2Factivation%2Fcca%2FCcaDeviceRepo.kt")
    }

    /**
     * Reads the expanded status of every device in the master device list and returns true if any
     * of them is not Available. A failed read also returns true, so callers treat an unreadable
     * list as a processor being offline. This read does not take the request lock.
     */
    override suspend fun isAnyProcessorOffline(): Boolean {
        return deviceLeapDataSource
            .read(url = ProjectMasterdevicelistDeviceStatusExpandedUrl)
            .flatten()
            .fold(
                onSuccess = {
                    it.any { deviceStatus ->
                        deviceStatus.DeviceStatus.Availability != Availability.Available
                    }
                },
                onFailure = { return true }
            )
    }

    /**
     * The mode change and the discovery helper update happen together under the lock. The helper
     * is told only about Association changes, and it gets an error report when the change fails.
     */
    override suspend fun updateLinkMode(linkHref: LinkHref, mode: LinkOperationModeEnum) : Boolean {
        ccaRequestQueue.withLock {
            val updateLinkMode = changeLinkMode(linkHref, mode)
            if (mode == LinkOperationModeEnum.Association) {
                updateDiscoveryInfoHelper(success = updateLinkMode, linkHref = linkHref)
            }
            return updateLinkMode
        }
    }

    /**
     * True only when the update succeeds and its header carries the Ok status code. A failed
     * request or any other status code gives false.
     */
    private suspend fun changeLinkMode(linkHref: LinkHref, mode: LinkOperationModeEnum) = linkLeapDataSource.update(
        url = linkHref.status,
        body = LinkUpdateBody(
            LinkStatus = LinkStatusUpdateModel(
                modes = listOf(mode)
            )
        )
    ).getOrNull()?.header?.statusCode == LeapSuccessStatusCode.Ok


    /**
     * Deletes the discovery session resource and maps the result to true or false. It runs outside
     * the request lock, so it is not queued behind a request that is in progress.
     */
    override suspend fun cancelSession(href: DeviceDiscoverySessionHref): Boolean {
        return deviceLeapDataSource.delete(url = href)
            .fold(
                onSuccess = { true },
                onFailure = { false }
            )
    }

    override suspend fun autoAddressLink(allCcaLinksInArea: List<ILinkSummary>): Result<LinkHref> =
    TODO("removed for now. reference https://git.intra.example/projects/MA/repos/unified-app/pull-requests/1089/diff#src%2Fkmm-unified-backend%2Fsrc%2FcommonMain%2Fkotlin%2Fcom%2Fexample%2Funifiedbackend%2Factivation%2Fcca%2FCcaDeviceRepo.kt")

    /**
     * Finds the link that is in addressing (Association) mode and returns it to Normal mode. The
     * result is false when the status read fails and true when no link is in that mode. Otherwise
     * it is the outcome of the mode change, and the discovery helper is not updated.
     */
    override suspend fun autoUnaddressLink(links: List<LinkData>): Boolean {
        ccaRequestQueue.withLock {
            // Uses the helper that does not lock, because the mutex is already held here.
            val addressedLink = getAddressedLink(links)
            return addressedLink.fold(
                onFailure = {
                    Logger.info("Auto-Unaddress: could not read the status or the read timed out")
                    Logger.error("Could not get addressed link: Exception: $it, cause: ${it.cause}")
                    false
                },
                onSuccess = {
                    if (it == null) {
                        // The non-local return ends autoUnaddressLink with true, because there is
                        // nothing to unaddress.
                        Logger.info("Auto-Unaddress: No links in addressing mode")
                        return true
                    }
                    val unaddressResult = changeLinkMode(it, LinkOperationModeEnum.Normal)
                    Logger.info("Auto-Unaddress: Link $it = $unaddressResult")
                    unaddressResult
                }
            )
        }
    }

    /**
     * Starts identify for the device with this serial number on the given link and returns whether
     * the command was accepted.
     */
    override suspend fun selectDevice(serialNumber: UInt, linkHref: LinkHref) : Boolean {
        ccaRequestQueue.withLock {
            val leapIdentifyCommand = IdentifyCommand.Start(
                IdentifyParameters = createIdentifyParameters(serialNumber, linkHref)
            )
            return sendCommand(leapIdentifyCommand)
        }
    }

    /**
     * Stops identify for the same serial number and link pair that selectDevice started.
     */
    override suspend fun deselectDevice(serialNumber: UInt, linkHref: LinkHref) : Boolean {
        ccaRequestQueue.withLock {
            val leapIdentifyCommand = IdentifyCommand.Stop(
                IdentifyParameters = createIdentifyParameters(serialNumber, linkHref)
            )
            return sendCommand(leapIdentifyCommand)
        }
    }

    /**
     * Wraps the link href as a LEAP resource reference next to the serial number.
     */
    private fun createIdentifyParameters(
        serialNumber: UInt,
        linkHref: LinkHref
    ) = IdentifyParameters(
        SerialNumber = serialNumber,
        Link = LeapResource(linkHref)
    )

    /**
     * Gives success(null) when no queried link is in Association mode. Otherwise it gives the href
     * of the first matching status in response order, and a failed read gives a failure.
     */
    private suspend fun getAddressedLink(links: List<LinkData>): Result<LinkHref?> {
        // The link hrefs go into a set, so duplicate links are queried once.
        val query = LinkStatusUrl.query(links.map { it.href }.toSet())
        val statusResult = linkLeapDataSource.read(url = query).flatten()
        statusResult.fold(
            onSuccess = { linkStatus ->
                val addressingModeLinks =
                    linkStatus.filter { it.modes.contains(LinkOperationModeEnum.Association) }
                if (addressingModeLinks.size > 1) {
                    // Example: if links A, B and C are queried and A and C report Association,
                    // this logs the error and A's href is returned.
                    Logger.error("$LOGGER_TAG more than one link is in addressing mode ${linkStatus.map { it.href }}")
                }
                return Result.success(addressingModeLinks.firstOrNull()?.href?.href)
            },
            onFailure = { return Result.failure(it) }
        )
    }

    /**
     * Starts unassociated device discovery on the link for all devices and for devices that cannot
     * be reached for remote addressing. The callback receives the new session href, or the
     * failure.
     */
    override suspend fun getDeviceHeardSessionHref(
        linkHref: LinkHref,
        onDeviceHeardSessionHrefComplete: suspend (Result<DeviceDiscoverySessionHref>) -> Unit
    ) {
        ccaRequestQueue.withLock {
            // Any failure from the create call or a missing href in the response is logged and then
            // passed to the callback as a failure. A failure after the href was delivered is only logged.
            var sessionHrefDelivered = false
            // Everything inside runs under the request lock. The lock stays held while this method
            // waits for the session to appear on the stored state stream, so other queued requests
            // wait as well.
            runCatching {
                val deviceDiscoverySessionHref = linkLeapDataSource.create(
                    url = LinkHrefCommandprocessor(linkHref),
                    body = RequestBeginUnassociatedDeviceDiscoveryCommandBody(
                        Command = RequestBeginUnassociatedDeviceDiscoveryCommand.DeviceDiscovery(
                            RequestBeginUnassociatedDeviceDiscoveryParameters = RequestBeginUnassociatedDeviceDiscoveryParameters(
                                PowerCycleDiscovery = PowerCycleDiscoveryEnum.AllDevices,
                                RemoteAddressingDeviceAccessibility = RemoteAddressingDeviceAccessibilityEnum.InaccessibleDevices
                            )
                        )
                    )
                ).getOrThrow().body?.value?.href
                    ?: throw IllegalStateException("Could not find DeviceDiscoverySessionHref in success response for Link ($linkHref)")
                // Set before the callback runs, so a failure during the later wait does not also
                // send a failure to the callback.
                sessionHrefDelivered = true
                onDeviceHeardSessionHrefComplete(Result.success(deviceDiscoverySessionHref))
                // Waits until the discovery session state stream reports this session
                ccaDiscoverySessionStatus?.first { (sessionHref, _) -> sessionHref == deviceDiscoverySessionHref }
                // If observeDiscoveryState was never called, the stored stream is null and this
                // line is reached without any wait.
                deviceDiscoverySessionHref
            }.onFailure { exception ->
                if (exception is CancellationException) throw exception
                // Cancellation has been rethrown just above, so only real failures are logged
                // here.
                Logger.error("getDeviceHeardSessionHref(): Error fetching DeviceDiscoverySessionHref for Link $linkHref: $exception")
                // Sends the failure only if the callback has not already received a session href.
                if (!sessionHrefDelivered) onDeviceHeardSessionHrefComplete(Result.failure(exception))
            }
        }
    }

    override fun getCachedLinkData(areaHref: AreaHref, type: LinkType): List<ILinkSummary> {
        TODO("removed for now. reference https://git.intra.example/projects/MA/repos/unified-app/pull-requests/1089/diff#src%2Fkmm-unified-backend%2Fsrc%2FcommonMain%2Fkotlin%2Fcom%2Fexample%2Funifiedbackend%2Factivation%2Fcca%2FCcaDeviceRepo.kt")
    }

    /**
     * Builds the stream of discovery session updates for the link command processor, stores it for
     * getDeviceHeardSessionHref and returns that same stream.
     */
    override fun observeDiscoveryState(linkCommandProcessorUrl: LinkHrefCommandprocessor): Flow<Pair<DeviceDiscoverySessionHref, OperationState>> {
        val stateFlow = linkLeapDataSource.createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBody(linkCommandProcessorUrl)
        // Keeps only responses that carry both a session href and a session state
        ccaDiscoverySessionStatus = stateFlow.mapNotNull { response ->
            val session = response.getOrNull()?.body?.value ?: return@mapNotNull null
            // Failed responses, responses without a body value, and sessions without an href are
            // all dropped rather than ending the stream.
            val sessionHref = session.href ?: return@mapNotNull null
            // The session Status is turned into an OperationState through OperationState.from.
            val operationState = OperationState.from(session.Status)
            sessionHref to operationState
        }
        // Returns the stream assigned just above.
        return ccaDiscoverySessionStatus!!
    }

    /**
     * Maps each device-heard event to device info and drops any event for which CcaDeviceInfo.from
     * returns null.
     */
    override fun observeHeardDevice(): Flow<CcaDeviceInfo> {
        val ccaDeviceHeardSessionFlow = deviceLeapDataSource.subscription(DeviceStatusDeviceheardUrl)
        // This reads the device-heard stream; the subscribe request for the same URL is sent by
        // subscribeToDeviceHeard.
        return ccaDeviceHeardSessionFlow.mapNotNull { deviceHeard -> CcaDeviceInfo.from(deviceHeard.DeviceHeard) }
    }

    /**
     * Sends the subscribe request for device-heard status and maps the result to true or false.
     * The request runs outside the request lock.
     */
    override suspend fun subscribeToDeviceHeard(): Boolean {
        return deviceLeapDataSource.subscribe(url = DeviceStatusDeviceheardUrl)
            .fold(
                onSuccess = { true },
                onFailure = { false }
            )
    }

    /**
     * Success with a link records the association time for that link and then reports address
     * success. Success without a link, or any failure, reports an address error.
     */
    private fun updateDiscoveryInfoHelper(success: Boolean, linkHref: LinkHref? = null) {
        if (success && linkHref != null) {
            linkDiscoveryInfoHelper?.updateLinkAssociationTime(linkHref)
            linkDiscoveryInfoHelper?.updateDiscoveryInfo(DiscoveryInfoEnum.CCA_LINK_ADDRESS_SUCCESS)
        } else {
            // Also reached when success is true but linkHref was left at its null default.
            linkDiscoveryInfoHelper?.updateDiscoveryInfo(DiscoveryInfoEnum.CCA_LINK_ADDRESS_ERROR)
        }
    }

    /**
     * Posts the identify command to the device command processor. A failure is logged with its
     * cause, and the method returns whether the request succeeded.
     */
    private suspend fun sendCommand(leapIdentifyCommand: IdentifyCommand) = deviceLeapDataSource.create(
        url = DeviceCommandprocessorUrl,
        body = IdentifyCommandBody(Command = leapIdentifyCommand)
    )
        .onFailure {
            Logger.error("$LOGGER_TAG: Error executing command: $it, cause: ${it.cause}")
        }
        .isSuccess
}
