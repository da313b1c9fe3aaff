/*
 * Keeps the firmware operation list and the install and upload area trees in step with the
 * repository. subscribeToOperationStatus applies an initial snapshot of operation statuses and
 * then launches a single collector. Each status list is folded into operationMap, one
 * FirmwareOperationLAG per operation href and type, and the map's values are republished through
 * operationsLAG. loadFirmwareAreaLAGs fetches device definitions, builds an area tree for
 * install-ready and for upload-ready devices by walking each device's area up to its root, and
 * copies each root into the long-lived root area LAGs. Every repository failure is reported
 * through errorLAG rather than thrown to callers.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.firmwareupdate.data.OperationTypeEnum
import com.dradalor.unifiedbackend.firmwareupdate.data.model.FirmwareUpdateSessionResourceModel
import com.dradalor.unifiedbackend.firmwareupdate.data.repository.FirmwareUpdateRepo
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareAreaLAG
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareErrorLAG
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareOperationLAG
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareOperationListLAG
import com.dradalor.unifiedbackend.leap.area.model.AreaResourceModel
import com.dradalor.unifiedbackend.leap.devicedefinition.model.DeviceResourceModel
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapDeviceFirmwareOperationModel
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.operationstatus.model.OperationStateEnum

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FirmwareUpdateManager(
    private val repo: FirmwareUpdateRepo,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Set by launchOperationStatusCollector and replaced on each successful subscription.
     */
    internal var collectorJob: Job? = null
    internal val operationsLAG = FirmwareOperationListLAG(coroutineScope)
    internal val errorLAG = FirmwareErrorLAG(coroutineScope)

    internal val rootInstallAreaLAG = FirmwareAreaLAG(
        loadAction = ::loadInstallLAG,
        startAction = ::startInstall,
        coroutineScope = coroutineScope
    )

    internal val rootUploadAreaLAG = FirmwareAreaLAG(
        loadAction = ::loadUploadLAG,
        startAction = ::startUpload,
        coroutineScope = coroutineScope
    )
    
    /**
     * Keys come from FirmwareHrefHelper.operationHrefAndTypeToId(href, type), so one operation
     * href can own two entries, one for install and one for upload. Entries are added in
     * applyDataToMap and removed in removeOperation.
     */
    internal val operationMap = mutableMapOf<String, FirmwareOperationLAG>()

    /**
     * Guards only the check-then-insert of new entries in applyDataToMap.
     */
    private val mutex = Mutex()

    /**
     * Subscribing to operation status.
     */
    internal suspend fun subscribeToOperationStatus() {
        runCatching {
            // The flow carries later updates, and subResult carries the initial status list.
            val (operationStatusFlow, subResult) = repo.subscribeToOperations()
            // Rethrowing sends the failure to onFailure below, so no collector is launched and the
            // error is recorded.
            subResult.getOrElse { statusError ->
                throw statusError
            }
            // A successful subscription clears any earlier error.
            errorLAG.updateErrorInfo(null)
            // The snapshot is applied before collection starts, so the list is filled even if the
            // flow has not emitted yet.
            subResult.getOrNull()?.let { updateOperations(it) }
            launchOperationStatusCollector(operationStatusFlow)
        }.onFailure { exception ->
            errorLAG.updateErrorInfo(exception)
        }
    }

    private fun launchOperationStatusCollector(operationStatusFlow: Flow<List<LeapOperationStatusModel>>) {
        // Cancel any previous collector so that only one collects at a time.
        collectorJob?.cancel()
        collectorJob = coroutineScope.launch {
            operationStatusFlow.collect { statusList ->
                updateOperations(statusList)
            }
        }
    }

    /**
     * The map is written first and the list is published afterwards, so observers see every status
     * from one emission at once.
     */
    private suspend fun updateOperations(statuses: List<LeapOperationStatusModel>) {
        writeNewOperationStatus(statuses)
        setListFromMap()
    }

    /**
     * Take the incoming list of operation status, and write their contents to
     * certain values.
     */
    private suspend fun writeNewOperationStatus(operationStatuses: List<LeapOperationStatusModel>) {
        operationStatuses.forEach { operationStatus ->
            // The state of any leap operation model affects the state of both
            // firmware operation types, so these must be set to inactive even if
            // we are only checking one operation type.
            handleInactiveOperation(operationStatus)

            operationStatus.deviceFirmwareInstalls?.let { installOperations ->
                parseFirmwareOperations(operationStatus, installOperations, OperationTypeEnum.FirmwareInstall)

            }

            operationStatus.deviceFirmwareUploads?.let { uploadOperations ->
                parseFirmwareOperations(operationStatus, uploadOperations, OperationTypeEnum.FirmwareUpload)
            }
        }
    }

    /**
     * Acts only on Canceled or Complete. It updates whichever install and upload entries already
     * exist and clears their time remaining. Ids with no entry yet are skipped here and are
     * created later by parseFirmwareOperations if the status carries operation lists.
     */
    private fun handleInactiveOperation(operationStatusResource: LeapOperationStatusModel) {
        if (
            operationStatusResource.state == OperationStateEnum.Canceled ||
            operationStatusResource.state == OperationStateEnum.Complete
        ) {
            val operationId = operationStatusResource.href
            val operationState = operationStatusResource.state
            operationMap[FirmwareHrefHelper.operationHrefAndTypeToId(operationId, OperationTypeEnum.FirmwareInstall)]?.let {
                val installStatus = it.statusLAG
                installStatus.writeNewTimeRemaining(null)
                installStatus.writeNewOverallStatus(operationState, OperationTypeEnum.FirmwareInstall)
            }
            operationMap[FirmwareHrefHelper.operationHrefAndTypeToId(operationId, OperationTypeEnum.FirmwareUpload)]?.let {
                val uploadStatus = it.statusLAG
                uploadStatus.writeNewTimeRemaining(null)
                uploadStatus.writeNewOverallStatus(operationState, OperationTypeEnum.FirmwareUpload)
            }
        }
    }

    private suspend fun parseFirmwareOperations(operationStatus: LeapOperationStatusModel, firmwareOperations: List<LeapDeviceFirmwareOperationModel>, operationType: OperationTypeEnum) {
        // Every state starts at 0, so updateAllCounts always receives a count for every state. For
        // example, a Complete model with 2 devices and a Canceled model with 3 gives Complete 2,
        // Canceled 3, and 0 for the rest. A model with null devices adds 0.
        val stateMap = OperationStateEnum.values().associateWith { 0U }.toMutableMap()
        // Steps are summed across models and stay null only if no model has deviceTransferSteps.
        // For example, (2 of 5) plus (3 of 4) gives 5 completed of 9 total.
        var combinedCompletedSteps: UInt? = null
        var combinedTotalSteps: UInt? = null
        firmwareOperations.forEach { model ->
            stateMap[model.state]?.let { stateMap[model.state] = (it + (model.devices?.size ?: 0).toUInt()) }
            model.deviceTransferSteps?.let { steps ->
                combinedCompletedSteps = combinedCompletedSteps?.plus(steps.completed) ?: steps.completed
                combinedTotalSteps = combinedTotalSteps?.plus(steps.total) ?: steps.total
            }
        }
        applyDataToMap(
            operationId = FirmwareHrefHelper.operationHrefAndTypeToId(operationStatus.href, operationType),
            operationStatus = operationStatus,
            stateCountMap = stateMap,
            operationType = operationType,
            newCompletedSteps = combinedCompletedSteps,
            newTotalSteps = combinedTotalSteps
        )
    }

    private suspend fun applyDataToMap(
        operationId: String,
        operationStatus: LeapOperationStatusModel,
        stateCountMap: Map<OperationStateEnum, UInt>,
        operationType: OperationTypeEnum,
        newCompletedSteps: UInt?,
        newTotalSteps: UInt?,
    ) {
        mutex.withLock {
            // The first status seen for an id and type pair creates its entry. Later statuses
            // reuse it.
            if (operationMap[operationId] == null) {
                operationMap[operationId] = FirmwareOperationLAG(
                    id = operationId,
                    coroutineScope = coroutineScope,
                    cancelAction = ::removeOperation,
                    removeAction = ::cancelOperation
                )
            }
        }
        // Updates run after the lock is released. They overwrite steps, counts, time remaining and
        // overall status with this status's values.
        operationMap[operationId]?.let { lag ->
            lag.statusDetailLAG.updateSteps(newCompletedSteps, newTotalSteps)
            lag.statusDetailLAG.updateAllCounts(stateCountMap, operationType)
            // If timeMetrics or inProgress is missing, null is written, which clears the shown
            // time.
            lag.statusLAG.writeNewTimeRemaining(operationStatus.timeMetrics?.inProgress?.estimatedTimeRemaining)
            lag.statusLAG.writeNewOverallStatus(operationStatus.state, operationType)
        }
    }

    /**
     * Publishes a new list instead of mutating the old one. Order follows the map's insertion
     * order, because mutableMapOf is a LinkedHashMap.
     */
    private fun setListFromMap() {
        operationsLAG.operations.setData(operationsLAG.operations.data.copy(
            list = operationMap.values.toList()
        ))
    }

    /**
     * Runs without waiting. Only a failure is surfaced, through errorLAG. Any status change
     * arrives later through the collector.
     */
    private fun cancelOperation(operationId: String) {
        coroutineScope.launch {
            val status = repo.putCancelOperation(operationId)
            status.onFailure {
                errorLAG.updateErrorInfo(it)
            }
        }
    }

    /**
     * The entry is removed and the list republished before the delete request, so it disappears
     * locally even if the delete fails. The failure is still reported.
     */
    private fun removeOperation(operationId: String) {
        coroutineScope.launch {
            operationMap.remove(operationId)
            setListFromMap()
            val result = repo.deleteOperation(operationId)
            if(result.isFailure) {
                errorLAG.updateErrorInfo(result.exceptionOrNull())
            }
        }
    }

    /**
     * Builds the area hierarchy for the given devices, walking up from each
     * device's area to its parents, and returns the root area.
     */
    private suspend fun getAreaTree(
        devices: List<DeviceResourceModel>,
        loadAction: () -> Unit,
        startAction: (childAreaDevice: List<Long>) -> Unit
    ): FirmwareAreaLAG? {
        // areaMap is local, so each call builds a fresh tree. It is shared across devices, so
        // devices in the same area merge into one node.
        val areaMap = mutableMapOf<String, FirmwareAreaLAG>()
        var rootArea: FirmwareAreaLAG? = null
        devices.forEach { device ->
            val deviceAssociatedArea = device.associatedArea
            val deviceSnUInt: Long? = device.serialNumber
            // Devices without an area or a serial number are left out of the tree.
            if (deviceAssociatedArea == null || deviceSnUInt == null) return@forEach

            var currentAreaDef = defineArea(deviceAssociatedArea.href) ?: return@forEach
            // Starts as the device serial (a Long) and becomes the child area LAG on each step up;
            // addArea branches on that type.
            var prevLAG: Any = deviceSnUInt
            while (true) {
                // A null result means the area already existed, and the child has been attached to
                // it. Its ancestors are already chained, so the walk stops. For example, devices
                // 10 and 11 in area A under root R: 10 creates A and R and sets the root; 11 is
                // appended to A and stops there.
                val areaLAG = addArea(
                    areaDef = currentAreaDef,
                    child = prevLAG,
                    firmwareAreaMap = areaMap,
                    loadAction = loadAction,
                    startAction = startAction,
                    coroutineScope = coroutineScope
                ) ?: break
                val parentArea = currentAreaDef.parent
                // An area with no parent is taken as the root. Each device whose walk reaches a
                // new root overwrites rootArea, so with several roots the last one found is
                // returned.
                if (parentArea == null) {
                    rootArea = areaLAG
                    break
                }

                prevLAG = areaLAG
                // A failed parent lookup stops this device's walk; defineArea has already reported
                // the error.
                currentAreaDef = defineArea(parentArea.href) ?: break
            }
        }
        return rootArea
    }

    private suspend fun defineArea(
        childAreaHref: String?
    ): AreaResourceModel? {
        // A null href returns null without a repository call.
        childAreaHref ?: return null
        val repoGetArea = repo.getOneAreaDefinition(childAreaHref)
        if (repoGetArea.isSuccess) {
            return repoGetArea.getOrNull()
        } else {
            repoGetArea.exceptionOrNull()?.let { errorLAG.updateErrorInfo(it) }
        }
        return null
    }

    private fun addArea(
        areaDef: AreaResourceModel,
        child: Any,
        firmwareAreaMap: MutableMap<String, FirmwareAreaLAG>,
        loadAction: () -> Unit,
        startAction: (childAreaDevice: List<Long>) -> Unit,
        coroutineScope: CoroutineScope
    ): FirmwareAreaLAG? {
        // Areas are identified by href. An existing node gains the child, either an area or a
        // serial, and null is returned to end the caller's walk.
        if (firmwareAreaMap.containsKey(areaDef.href)) {
            if (child is FirmwareAreaLAG) {
                firmwareAreaMap[areaDef.href]?.let { lag ->
                    lag.children.setData(lag.children.data.copy(list = lag.children.data.list + child))
                }
            } else if (child is Long) {
                firmwareAreaMap[areaDef.href]?.let { lag ->
                    lag.deviceSerials.setData(lag.deviceSerials.data.copy(list = lag.deviceSerials.data.list + child))
                }
            }
            return null
        }
        // A new node starts with exactly one entry: in children if the child is an area, or in
        // deviceSerials if it is a serial.
        firmwareAreaMap[areaDef.href] = FirmwareAreaLAG(
            namePar = areaDef.name,
            hrefPar = areaDef.href,
            childrenPar = if (child is FirmwareAreaLAG) {
                mutableListOf(child)
            } else {
                mutableListOf()
            },
            deviceSerialsPar = if (child is Long) {
                mutableListOf(child)
            } else {
                mutableListOf()
            },
            loadAction = loadAction,
            startAction = startAction,
            coroutineScope = coroutineScope
        )
        return firmwareAreaMap[areaDef.href]
    }

    internal suspend fun loadFirmwareAreaLAGs() {
        // On failure the error is recorded and both trees keep their previous contents.
        val allDeviceDefsResult = repo.getAllCCXDeviceDefinitions()
        allDeviceDefsResult.onFailure {
            errorLAG.updateErrorInfo(it)
        }
        val allDeviceDefs = allDeviceDefsResult.getOrNull() ?: return
        val installDevices = repo.filterReadyForInstall(allDeviceDefs)
        val installTree = getAreaTree(
            installDevices,
            loadAction = ::loadInstallLAG,
            startAction = ::startInstall
        )
        // The fresh tree is copied into the long-lived root LAG, which keeps its identity. A null
        // tree leaves the old contents in place.
        if(installTree != null ) rootInstallAreaLAG.setFromOther(installTree)
        val uploadDevices = repo.filterReadyForUpload(allDeviceDefs)
        val uploadTree = getAreaTree(
            uploadDevices,
            loadAction = ::loadUploadLAG,
            startAction = ::startUpload
        )
        if(uploadTree != null ) rootUploadAreaLAG.setFromOther(uploadTree)
    }

    
    /**
     * Reloads both the install and upload trees, not only the install one.
     */
    private fun loadInstallLAG() {
        coroutineScope.launch {
            loadFirmwareAreaLAGs()
        }
    }

    /**
     * Also reloads both trees, as loadInstallLAG does.
     */
    private fun loadUploadLAG() {
        coroutineScope.launch {
            loadFirmwareAreaLAGs()
        }
    }

    private fun startInstall(deviceSerials: List<Long>) {
        coroutineScope.launch {
            // An empty list means every install-ready device: definitions are fetched and
            // filtered, and their serial numbers are used.
            when (deviceSerials.isNotEmpty()) {
                true -> repo.beginFirmwareUpdateSession(deviceSerials)
                else -> repo.beginFirmwareUpdateSession(repo.filterReadyForInstall(repo.getAllCCXDeviceDefinitions().getOrThrow()).map { it.serialNumber!! })
            }.onFailure {
                errorLAG.updateErrorInfo(it)
            }
        }
    }

    private fun startUpload(deviceSerials: List<Long>) {
        coroutineScope.launch {
            startUploadSuspend(deviceSerials).onFailure {
                errorLAG.updateErrorInfo(it)
            }
        }
    }

    /**
     * Cancels all existing sessions first. If that fails, no new session is begun and the cancel
     * error is returned.
     */
    private suspend fun startUploadSuspend(deviceSerials: List<Long>): Result<FirmwareUpdateSessionResourceModel?> {
        repo.cancelAllFirmwareUpdateSessions().onFailure {
            return Result.failure(it)
        }
        val result = repo.beginFirmwareUpdateSession(deviceSerials)
        result.onFailure {
            return Result.failure(it)
        }

        // Rewraps the session, which may be null, as a success.
        return Result.success(result.getOrNull())
    }
}
