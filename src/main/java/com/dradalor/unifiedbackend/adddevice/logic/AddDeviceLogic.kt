/*
 * Gathers the add-device steps into one place, all carried out through the repositories passed in.
 * addDevice hands creation of a control station with a single device to the repository.
 * getCompatibleLinks collects matching links from the master devices. initiateUiRefresh refreshes
 * the control station that a successful add created.
 */
package com.dradalor.unifiedbackend.adddevice.logic

import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDeviceRequestResponse
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDeviceRepo
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.logger.Logger

object AddDeviceLogic {
    suspend fun addDevice(
        dataModel: AddDeviceDataModel,
        repo: IAddDeviceRepo
    ): AddDeviceRequestResponse {
        return repo.createControlStationWithSingleDevice(dataModel)
    }

    /**
     * Get the links of the given type owned by all master devices, sorted by href descending
     */
    suspend fun getCompatibleLinks(
        repo: IProjectRepo,
        linkType: LinkType,
    ): Result<List<LinkModel>> {
        // A failed read stays a failure. On success, each master's owned links are tagged with
        // that master's name and flattened into one list. Only links whose type equals linkType
        // are kept, and they are ordered by href.href descending.
        return repo.readMasterDeviceList().map { masterDeviceList ->
            masterDeviceList.map { masterDevice ->
                masterDevice.OwnedLinks.map { link ->
                    LinkModel(link, masterDevice.Name)
                }
            }.flatMap { it }.filter { linkModel ->
                if (linkModel.link.linkType == null) {
                    // Links with a null type are only logged here. The equality check below then
                    // drops them, because linkType cannot be null.
                    Logger.info("Got a link ${linkModel.link.href} with null type. Discarding it.")
                }
                linkModel.link.linkType == linkType
            }.sortedByDescending { it.link.href.href }
        }
    }

    suspend fun initiateUiRefresh(
        deviceAddResult: AddDeviceRequestResponse.DeviceAddSuccess,
        repo: IAddDeviceRepo
    ): Throwable? {
        // If either model is missing, the refresh is skipped and null is returned. Otherwise the
        // result of the repository's refresh is returned.
        if (deviceAddResult.controlStationDataModel != null && deviceAddResult.deviceDataModel != null) {
            return repo.refreshCreatedControlStation(
                controlStationModel = deviceAddResult.controlStationDataModel,
                deviceModel = deviceAddResult.deviceDataModel
            )
        }
        return null
    }
}
