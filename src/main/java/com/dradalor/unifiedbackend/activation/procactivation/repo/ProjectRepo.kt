/*
 * Reads the project definition and master device list through the LEAP device and project data
 * sources, derives which processors are unavailable or addressed, and asks each master device to
 * download its allow list again. A successful plain master device list read is cached in a field,
 * while the status-expanded list is fetched anew on every call. Area names and device deletion go
 * through an optional local data source, which must be assigned before those calls or they only
 * log an error. The allow-list redownload stops at the first device whose update does not end in
 * NoContent.
 */
package com.dradalor.unifiedbackend.activation.procactivation.repo

import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.leapdatasource.IProjectLeapDataSource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.CloudProvisionCommand
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapSuccessStatusCode
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.devicestatus.model.Availability
import com.dradalor.leap.utility.masterDevices
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.IDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformWhile

class ProjectRepo(
    private val deviceLeapDataSource: IDeviceLeapDataSource,
    private val projectLeapDataSource: IProjectLeapDataSource,
    var localDataSource: IDeviceLocalDataSource? = null,
) : IProjectRepo {

    /**
     * Set only when readMasterDeviceList succeeds, so a failed read leaves it null and the next
     * call tries again; nothing here resets it once it is filled.
     */
    private var masterDeviceList: List<DeviceModel>? = null

    override suspend fun readProject(): Result<OneProjectDefinition> =
        projectLeapDataSource.read(ProjectUrl).mapCatching {
            // mapCatching turns a response with a null body into a failed Result rather than a
            // success holding null.
            it.body ?: throw Throwable("Project definition is null")
        }

    override suspend fun readMasterDeviceList(): Result<List<DeviceModel>> =
        masterDeviceList?.let {
            Result.success(it)
        } ?: run {
            // Runs only on a cache miss; masterDevices filters the response, and only a successful
            // result is stored.
            deviceLeapDataSource.read(ProjectMasterdevicelistDevicesUrl).flatten()
                .map { it.masterDevices() }
                .onSuccess { masterDeviceList = it }
        }

    override suspend fun getUnavailableProcessors(): Result<List<UnavailableProc>> =
        readMasterDeviceListStatusExpanded().fold(
            onSuccess = { deviceAndStatusList ->
                deviceAndStatusList
                    .filter { it.DeviceStatus.Availability == Availability.Unavailable }
                    .map {
                        // The area href may be null when the device has no associated area;
                        // getAreaName then decides what name, if any, comes back.
                        UnavailableProc(
                            it.Device.Name,
                            getAreaName(it.Device.AssociatedArea?.href?.url),
                        )
                    }.run {
                        Result.success(this)
                    }
            },
            onFailure = {
                Result.failure(it)
            },
        )

    /**
     * Shares the status-expanded read, keeps only the device part and applies masterDevices, so
     * this result never fills the cache.
     */
    override suspend fun readMasterDeviceListExpanded() =
        readMasterDeviceListStatusExpanded().fold(
            onSuccess = { statusList ->
                statusList.map { it.Device }.masterDevices().run {
                    Result.success(this)
                }
            },
            onFailure = {
                Result.failure(it)
            },
        )

    override suspend fun readMasterDeviceListStatusExpanded() =
        deviceLeapDataSource.read(ProjectMasterdevicelistDeviceStatusExpandedUrl)
            .flatten()

    /**
     * Counts only Addressed devices, e.g. three devices with two Addressed gives 2; a failed read
     * also gives 0, the same as having no addressed devices.
     */
    override suspend fun getAvailableProcessorsCount(): Int =
        readMasterDeviceList().getOrNull()?.count {
            it.AddressedState == AddressedState.Addressed
        } ?: 0

    override fun getAreaName(areaHref: String?): String? {
        localDataSource?.let { return it.getAreaName(areaHref) }
        Logger.error("Local data source is null, make sure to pass a local data source to project repo if you need one")
        return null
    }

    override suspend fun redownloadAllowLists(): List<DeviceModel>? {
        // Returns null if the list cannot be read or any device update fails; devices earlier in
        // the list keep the update they already received.
        val deviceList = readMasterDeviceList().getOrNull() ?: return null
        deviceList.forEach {
            if (!updateAllowList(it.href)) return null
        }
        return deviceList
    }

    private suspend fun updateAllowList(deviceHref: DeviceHref): Boolean {
        var isUpdateSuccessful = false
        val deviceHrefCommandProcessor = DeviceHrefCommandprocessor(deviceHref)
        val cloudProvisionCommandBody = CloudProvisionCommandBody(CloudProvisionCommand.CloudProvision)
            // A direct NoContent means the command finished at once; any other status, or a failed
            // create that gives null, falls through to waiting on the streamed responses.
            val cloudProvisionStatusCode = deviceLeapDataSource.create(deviceHrefCommandProcessor,cloudProvisionCommandBody)
                .getOrNull()?.header?.statusCode

        if (cloudProvisionStatusCode == LeapSuccessStatusCode.NoContent)
            return true

        // Keep listening while the download is still Accepted, then judge the first final status
        deviceLeapDataSource.createResponsesCloudProvisionCommandBody(DeviceHrefCommandprocessor(deviceHref))
            .transformWhile {
                val statusCode = it.getOrNull()?.header?.statusCode
                when {
                    // Returning true without emitting skips this Accepted response and keeps the
                    // flow open for the next one.
                    statusCode == LeapSuccessStatusCode.Accepted -> {
                        Logger.info("Downloading allow list is in progress. Have a coffee ☕️")
                        true
                    }

                    it.isFailure -> {
                        // A failed response is turned into the status code carried by its
                        // LeapExceptionResponse, so it is judged the same way as an ordinary final
                        // status.
                        emit((it.exceptionOrNull() as LeapExceptionResponse).statusCode)
                        false
                    }

                    else -> {
                        emit(statusCode)
                        false
                    }
                }
            }.first {
                when (it) {
                    LeapSuccessStatusCode.NoContent -> {
                        Logger.info("Allow list successfully updated for $deviceHref")
                        isUpdateSuccessful = true
                    }

                    else -> {
                        Logger.error("Unexpected response while downloading allow list: - $it")
                        isUpdateSuccessful = false
                    }
                }
                true
            }

        return isUpdateSuccessful
    }

    override fun deleteDevices(devices: List<DeviceModel>) {
        localDataSource?.run {
            var allDevicesSuccessfullyDeleted = true
            // Tries every device even after one fails, so one bad href does not stop the rest from
            // being deleted.
            devices.forEach {
                if (!this.deleteDevice(it.href)) {
                    allDevicesSuccessfullyDeleted = false
                    Logger.error("Failed to load device ${it.href} for deletion")
                }
            }
            // An empty list still logs success, because the flag starts out true.
            if(allDevicesSuccessfullyDeleted){
                Logger.info("Successfully deleted all devices we attempted to delete from the local database")
            }
        } ?: Logger.error("Local data source is null, we cannot delete any devices")
    }
}
