/*
 * Reads, starts, installs and cancels firmware update sessions through a LEAP communication
 * manager, and picks out devices whose firmware image qualifies for upload or install. Most
 * request methods build a request with a companion helper, send it, log a response body of an
 * unexpected type, and turn any non-success response or thrown error into a Result failure. Device
 * filtering walks links to their expanded nodes and then reads each device's firmware image one
 * request at a time. Operation ids are matched to sessions by reading every session and comparing
 * the href of its first upload progress entry. Operation status comes from a separate data source
 * that returns a snapshot and a live flow.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.repository

import com.dradalor.unifiedbackend.firmwareupdate.FirmwareHrefHelper
import com.dradalor.unifiedbackend.firmwareupdate.data.model.FirmwareUpdateSessionResourceModel
import com.dradalor.unifiedbackend.firmwareupdate.data.model.MultipleFirmwareUpdateSessionDefinitionResponse
import com.dradalor.unifiedbackend.firmwareupdate.data.model.OneFirmwareImageDefinitionResponse
import com.dradalor.unifiedbackend.firmwareupdate.data.model.OneFirmwareUpdateSessionDefinitionResponse
import com.dradalor.unifiedbackend.leap.area.AreaRequestCreator
import com.dradalor.unifiedbackend.leap.area.model.AreaResourceModel
import com.dradalor.unifiedbackend.leap.area.model.OneAreaDefinitionResponse
import com.dradalor.unifiedbackend.leap.common.ILeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.Response
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.common.constants.StatusCodeEnum
import com.dradalor.unifiedbackend.leap.common.leapdatasource.IOperationStatusDataSource
import com.dradalor.unifiedbackend.leap.common.url.OperationStatusUrl
import com.dradalor.unifiedbackend.leap.devicedefinition.model.DeviceResourceModel
import com.dradalor.unifiedbackend.leap.devicedefinition.model.FirmwareImageResourceModel
import com.dradalor.unifiedbackend.leap.link.model.LinkNodeExpandedResourceModel
import com.dradalor.unifiedbackend.leap.link.model.LinkResourceModel
import com.dradalor.unifiedbackend.leap.link.model.MultipleLinkDefinitionResponse
import com.dradalor.unifiedbackend.leap.link.model.MultipleLinkNodeExpandedDefinitionResponse
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The request methods are open, and composite methods such as filterDevicesByFirmware,
 * cancelAllFirmwareUpdateSessions and operationHrefToSessionHref call them through normal
 * dispatch, so an override also changes what those composite methods see.
 */
open class FirmwareUpdateRepo(
    private val communicationManager: ILeapCommunicationManager,
    private val dataSource: IOperationStatusDataSource,
) {
    /**
     * Sends one firmware image read per device, in sequence. A device is dropped without any error
     * if it has no image href, if the read fails (getOrNull discards the failure), or if the read
     * returns no image, because the predicate is never run on a missing image.
     */
    private suspend fun filterDevicesByFirmware(
        devices: List<DeviceResourceModel>,
        filterPredicate: (FirmwareImageResourceModel) -> Boolean,
    ): List<DeviceResourceModel> = devices.filter { device ->
        val firmwareImage = device.firmwareImage
            ?.href
            ?.let { getOneFirmwareImageDefinition(it).getOrNull() }
        // A missing image counts as not matching, so failed or empty reads only ever shrink the
        // result list.
        firmwareImage?.let(filterPredicate) ?: false
    }

    // Ready for install: the uploaded image matches the available one and is newer than the running firmware.
    private fun isReadyForInstall(firmwareImage: FirmwareImageResourceModel): Boolean {
        // Only the first contents entry is checked. A missing entry or a null os, uploaded,
        // available or firmware field yields false rather than an error.
        val os = firmwareImage.contents?.firstOrNull()?.os ?: return false
        val uploadedToDevice = os.uploadedToDevice ?: return false
        val availableForUpload = os.availableForUpload ?: return false
        val firmware = os.firmware ?: return false
        // The names are compared with their own compareTo ordering rather than parsed as versions.
        // For string names this compares character by character, so "10.1" sorts before "9.0".
        return uploadedToDevice.name == availableForUpload.name && firmware.name < uploadedToDevice.name
    }

    // Ready for upload: the available image is newer than the running firmware.
    private fun isReadyForUpload(firmwareImage: FirmwareImageResourceModel): Boolean {
        val os = firmwareImage.contents?.firstOrNull()?.os ?: return false
        val availableForUpload = os.availableForUpload ?: return false
        val firmware = os.firmware ?: return false
        // Here nothing needs to be uploaded yet. Only the available image's name has to sort after
        // the running firmware's name.
        return firmware.name < availableForUpload.name
    }

    /**
     * Costs one network read per device that has a firmware image href (see
     * filterDevicesByFirmware).
     */
    suspend fun filterReadyForInstall(
        devices: List<DeviceResourceModel>,
    ): List<DeviceResourceModel> = filterDevicesByFirmware(devices) { firmwareImage ->
        isReadyForInstall(firmwareImage)
    }

    /**
     * Same cost and drop rules as filterReadyForInstall, with the upload test applied instead.
     */
    suspend fun filterReadyForUpload(
        devices: List<DeviceResourceModel>,
    ): List<DeviceResourceModel> = filterDevicesByFirmware(devices) { firmwareImage ->
        isReadyForUpload(firmwareImage)
    }

    /**
     * A null link list is reported as a failure here, unlike the single-request methods, which
     * pass null through as success. The first failing node expansion returns from the whole
     * function, because fold is inline and allows a non-local return, and the devices collected so
     * far are discarded.
     */
    suspend fun getAllCCXDeviceDefinitions(): Result<List<DeviceResourceModel>> {
        val linkDefinitions = getMultipleLinkDefinition().getOrElse { return Result.failure(it) }
            ?: return Result.failure(Throwable("getMultipleLinkDefinitions had empty body"))

        // Only links whose type equals linkTypeClearConnectX contribute. Each of their hrefs is
        // expanded with its own request, in list order.
        return linkDefinitions
            .mapNotNull { link ->
                if (link.linkType == linkTypeClearConnectX) link.href else null
            }.fold(mutableListOf<DeviceResourceModel>()) { accumulator, linkHref ->
                val linkNodesExpanded = getMultipleLinkNodeExpandedDefinition(linkHref).getOrElse { return Result.failure(it) }

                // A null node list for a link adds nothing. Each node's parent device is added as
                // is, so a device reached through several nodes appears once per node.
                linkNodesExpanded?.forEach { linkNode -> accumulator.add(linkNode.parent) }
                accumulator
            }.let { data ->
                Result.success(data)
            }
    }

    /**
     * The other single-request methods below follow this same shape, which is commented only here.
     */
    open suspend fun getMultipleFirmwareUpdateSessionDefinition(): Result<List<FirmwareUpdateSessionResourceModel>?> {
        return try {
            val response = communicationManager
                .sendRequest(getMultipleFirmwareUpdateSessionDefinitionRequest())
            // A mismatched body type is only logged here. The cast further down then throws
            // ClassCastException, and the catch turns that into a failure.
            if (response is Response.Success && response.data !is MultipleFirmwareUpdateSessionDefinitionResponse) {
                Logger.info("expected: (${MultipleFirmwareUpdateSessionDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                // The response may be null, which is why the safe calls are used. In that case the
                // Exception carries a null message.
                throw Exception(response?.statusCode?.status)
            }
            // The nullable cast lets a success with no body become Result.success(null) instead of
            // a failure.
            val data = response.data as MultipleFirmwareUpdateSessionDefinitionResponse?
            Result.success(data?.firmwareUpdateSessions)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    open suspend fun getMultipleLinkDefinition(): Result<List<LinkResourceModel>?> {
        return try {
            val response = communicationManager
                .sendRequest(getReadRequest(urlLink))
            if (response is Response.Success && response.data !is MultipleLinkDefinitionResponse) {
                Logger.info("expected: (${MultipleLinkDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            val data = response.data as MultipleLinkDefinitionResponse?
            Result.success(data?.links)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * The URL is the link href with the node suffix appended, for example "/link/1" becomes
     * "/link/1/associatedlinknode/expanded".
     */
    open suspend fun getMultipleLinkNodeExpandedDefinition(
        linkHref: String,
    ): Result<List<LinkNodeExpandedResourceModel>?> {
        return try {
            val response = communicationManager.sendRequest(getMultipleLinkNodeExpandedDefinitionRequest(linkHref))
            if (response is Response.Success && response.data !is MultipleLinkNodeExpandedDefinitionResponse) {
                Logger.info("expected: (${MultipleLinkNodeExpandedDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            val data = response.data as MultipleLinkNodeExpandedDefinitionResponse?
            Result.success(data?.linkNodesExpanded)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    open suspend fun getOneAreaDefinition(areaHref: String): Result<AreaResourceModel?> {
        return try {
            val response = communicationManager
                .sendRequest(AreaRequestCreator.getOneAreaDefinitionRequest(areaHref))
            if (response is Response.Success && response.data !is OneAreaDefinitionResponse) {
                Logger.info("expected: (${OneAreaDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            val data = response.data as OneAreaDefinitionResponse?
            Result.success(data?.area)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Sends a read to the image href exactly as given. filterDevicesByFirmware treats any failure
     * from this call as "no image".
     */
    open suspend fun getOneFirmwareImageDefinition(firmwareImageHref: String): Result<FirmwareImageResourceModel?> {
        return try {
            val response = communicationManager
                .sendRequest(getReadRequest(firmwareImageHref))
            if (response is Response.Success && response.data !is OneFirmwareImageDefinitionResponse) {
                Logger.info("expected: (${OneFirmwareImageDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            val data = response.data as OneFirmwareImageDefinitionResponse?
            Result.success(data?.firmwareImage)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Reads one session by its full href. sessionHrefToOperationHref calls this once per session
     * during operation lookup.
     */
    open suspend fun getOneFirmwareUpdateSessionDefinition(
        sessionHref: String,
    ): Result<FirmwareUpdateSessionResourceModel?> {
        return try {
            val response = communicationManager
                .sendRequest(getReadRequest(sessionHref))
            if (response is Response.Success && response.data !is OneFirmwareUpdateSessionDefinitionResponse) {
                Logger.info("expected: (${OneFirmwareUpdateSessionDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            val data = response.data as OneFirmwareUpdateSessionDefinitionResponse?
            Result.success(data?.firmwareUpdateSession)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Returns the live flow together with a one-time snapshot result. The flow is obtained before
     * the read, and subscribe runs after it.
     */
    open suspend fun subscribeToOperations(): Pair<
        Flow<List<LeapOperationStatusModel>>,
        Result<List<LeapOperationStatusModel>>,
    > {
        val url = OperationStatusUrl
        val flow = dataSource.subscription(url)
        val result = dataSource
            .read(url)
            .fold(
                onSuccess = { response ->
                    runCatching {
                        // flatten's own Result is unwrapped with getOrThrow inside runCatching, so
                        // its failure, or anything it throws, becomes the snapshot's failure.
                        response.flatten().getOrThrow()
                    }
                },
                onFailure = { error ->
                    Result.failure(error)
                },
            )

        // Runs whether or not the snapshot read succeeded, so a caller can get a working flow
        // alongside a failed result.
        dataSource.subscribe(url)
        return flow to result
    }

    /**
     * Serials are joined with "|" into one where clause. For example, [123, 456] targets
     * "/device/commandprocessor?where=SerialNumber:123|456", while an empty list leaves nothing
     * after the colon.
     */
    open suspend fun beginFirmwareUpdateSession(
        serialNumbers: List<Long>,
    ): Result<FirmwareUpdateSessionResourceModel?> {
        return try {
            val response = communicationManager
                .sendRequest(
                    getBeginFirmwareUpdateSessionRequest(
                        serialNumber = serialNumbers.joinToString(separator = "|"),
                    ),
                )
            if (response is Response.Success && response.data !is OneFirmwareUpdateSessionDefinitionResponse) {
                Logger.info("expected: (${OneFirmwareUpdateSessionDefinitionResponse::class.simpleName}), actual: ${response.data}")
            }
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            val data = response.data as OneFirmwareUpdateSessionDefinitionResponse?
            Result.success(data?.firmwareUpdateSession)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Sends a delete to the given href and returns the success status code without reading any
     * body. deleteOperation reuses it for operation hrefs.
     */
    open suspend fun cancelFirmwareUpdateSession(sessionHref: String): Result<StatusCodeEnum.Success> {
        return try {
            val response = communicationManager
                .sendRequest(
                    getDeleteRequest(href = sessionHref),
                )
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            Result.success(response.statusCode)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * A null session list counts as nothing to cancel. Sessions are cancelled in order, and the
     * first failure stops the loop, so sessions cancelled before it stay cancelled.
     */
    suspend fun cancelAllFirmwareUpdateSessions(): Result<*> {
        val allFirmwareUpdateSessions = getMultipleFirmwareUpdateSessionDefinition().getOrElse { return Result.failure<Unit>(it) }
            ?: return Result.success(Unit)

        allFirmwareUpdateSessions.forEach { session ->
            cancelFirmwareUpdateSession(session.href).getOrElse { return Result.failure<Unit>(it) }
        }

        return Result.success(Unit)
    }

    /**
     * Posts an InstallFirmware command to the session's command processor, for example
     * "/firmwareupdatesession/5" becomes "/firmwareupdatesession/5/commandprocessor".
     */
    open suspend fun installFirmware(sessionHref: String): Result<StatusCodeEnum.Success> {
        return try {
            val response = communicationManager
                .sendRequest(getInstallRequest(sessionHref))
            if (response !is Response.Success) {
                throw Exception(response?.statusCode?.status)
            }
            Result.success(response.statusCode)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Cancels the update an operation reports on (operationId as FirmwareHrefHelper builds it):
     * the session it belongs to is cancelled. An operation with no session fails.
     */
    suspend fun putCancelOperation(operationId: String): Result<StatusCodeEnum.Success> {
        // The id is converted back to an href by FirmwareHrefHelper, whose format must match the
        // one sessionHrefToOperationHref compares against.
        val operationHref = FirmwareHrefHelper.idToOperationHref(operationId)
        // A failed session listing is passed through as a failure. Success with null, meaning no
        // match, becomes a NoSuchElementException.
        val sessionHref = operationHrefToSessionHref(operationHref).getOrElse { return Result.failure(it) }
            ?: return Result.failure(NoSuchElementException("no firmware update session for $operationHref"))
        return cancelFirmwareUpdateSession(sessionHref)
    }

    /**
     * Deletes the operation's own resource, with the same delete request as a session.
     */
    suspend fun deleteOperation(operationId: String): Result<StatusCodeEnum.Success> =
        cancelFirmwareUpdateSession(FirmwareHrefHelper.idToOperationHref(operationId))

    /**
     * Costs one list request plus one read per session until a match is found. A per-session read
     * failure counts as a non-match through getOrNull, so an error there looks the same as no
     * match at all.
     */
    suspend fun operationHrefToSessionHref(operationHref: String): Result<String?> {
        val allFirmwareUpdateSessions = getMultipleFirmwareUpdateSessionDefinition().getOrElse { return Result.failure(it) }
            ?: return Result.success(null)

        // The first session whose progress href equals operationHref wins. Later sessions are
        // neither read nor checked.
        allFirmwareUpdateSessions.forEach { session ->
            if (sessionHrefToOperationHref(session.href).getOrNull() == operationHref) {
                return Result.success(session.href)
            }
        }

        return Result.success(null)
    }

    /**
     * The operation href is taken to be the href of the first deviceFirmwareUploadProgress entry.
     */
    suspend fun sessionHrefToOperationHref(sessionHref: String): Result<String?> {
        return try {
            // A failed or empty session read gives Result.success(null) because of getOrNull. An
            // empty progress list makes first() throw NoSuchElementException, which the catch
            // turns into a failure.
            val progressHref = getOneFirmwareUpdateSessionDefinition(sessionHref)
                .getOrNull()
                ?.deviceFirmwareUploadProgress
                ?.first()
                ?.href

            Result.success(progressHref)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Holds the path fragments, command names and request builders shared by the methods above.
     */
    companion object {
        private const val associatedLinkNodeExpanded = "/associatedlinknode/expanded"
        private const val commandBeginFirmwareUpdateSession = "BeginFirmwareUpdateSession"
        private const val commandInstallFirmware = "InstallFirmware"
        private const val commandProcessor = "/commandprocessor"
        /**
         * Compared for equality with each link's linkType, so only links of exactly this type are
         * expanded.
         */
        private const val linkTypeClearConnectX = "ClearConnectTypeX"
        /**
         * The joined serial list is appended directly after the colon, with no encoding applied.
         */
        private const val urlDeviceCommandWhere = "/device/commandprocessor?where=SerialNumber:"
        private const val urlFirmwareUpdateSession = "/firmwareupdatesession"
        private const val urlLink = "/link"
        private const val urlOperationStatus = "/operation/status"

        /**
         * Builds a body such as {"Command":{"CommandType":"InstallFirmware"}} for the given
         * command type.
         */
        private fun createCommandBody(commandType: String): JsonObject = JsonObject(
            mapOf("Command" to JsonObject(mapOf("CommandType" to JsonPrimitive(commandType)))),
        )

        /**
         * Combines a create request to the device where clause with the BeginFirmwareUpdateSession
         * command body.
         */
        private fun getBeginFirmwareUpdateSessionRequest(serialNumber: String): LeapRequestResponseModel =
            LeapRequestResponseModel(
                LeapCommuniqueTypeEnum.CreateRequest,
                LeapHeaderModel(urlDeviceCommandWhere + serialNumber),
                createCommandBody(commandBeginFirmwareUpdateSession),
            )

        /**
         * Carries a header only. The same builder serves both session and operation hrefs.
         */
        private fun getDeleteRequest(href: String): LeapRequestResponseModel =
            LeapRequestResponseModel(
                LeapCommuniqueTypeEnum.DeleteRequest,
                LeapHeaderModel(href),
            )

        /**
         * Appends "/commandprocessor" to the session href, so the href must not already end with a
         * slash.
         */
        private fun getInstallRequest(href: String): LeapRequestResponseModel =
            LeapRequestResponseModel(
                LeapCommuniqueTypeEnum.CreateRequest,
                LeapHeaderModel(href + commandProcessor),
                createCommandBody(commandInstallFirmware),
            )

        /**
         * Lists all firmware update sessions under the fixed session path.
         */
        private fun getMultipleFirmwareUpdateSessionDefinitionRequest(): LeapRequestResponseModel =
            LeapRequestResponseModel(
                LeapCommuniqueTypeEnum.ReadRequest,
                LeapHeaderModel(urlFirmwareUpdateSession),
            )

        /**
         * Appends the expanded node suffix to the link href, as shown in
         * getMultipleLinkNodeExpandedDefinition.
         */
        private fun getMultipleLinkNodeExpandedDefinitionRequest(linkHref: String): LeapRequestResponseModel =
            LeapRequestResponseModel(
                LeapCommuniqueTypeEnum.ReadRequest,
                LeapHeaderModel(linkHref + associatedLinkNodeExpanded),
            )

        /**
         * Plain read of any href. Used for the link list, firmware images and single sessions.
         */
        private fun getReadRequest(url: String): LeapRequestResponseModel =
            LeapRequestResponseModel(
                LeapCommuniqueTypeEnum.ReadRequest,
                LeapHeaderModel(url),
            )
    }
}
