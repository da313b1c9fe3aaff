/*
 * Declares the contract for reading master device lists, the project definition and processor
 * availability. Most reads suspend and return Result, so callers get failures as values;
 * deleteDevices and getAreaName are not suspend functions.
 */
package com.dradalor.unifiedbackend.activation.procactivation.repo

import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc

interface IProjectRepo {

    suspend fun readMasterDeviceList(): Result<List<DeviceModel>>
    suspend fun readMasterDeviceListExpanded(): Result<List<DeviceModel>>
    suspend fun readMasterDeviceListStatusExpanded(): Result<List<DeviceExpandedStatus>>
    suspend fun readProject(): Result<OneProjectDefinition>
    fun deleteDevices(devices: List<DeviceModel>)
    /**
     * Takes a nullable href and may return null, so callers must handle a missing name.
     */
    fun getAreaName(areaHref: String?): String?
    suspend fun getAvailableProcessorsCount(): Int
    /**
     * Reports its outcome through a nullable list rather than Result, unlike the reads above.
     */
    suspend fun redownloadAllowLists() : List<DeviceModel>?

    /**
     * Is here to support [com.dradalor.unifiedbackend.activation.prerequisite.ActivationPrerequisitesUseCaseDirector].
     */
    @Deprecated(message = "Here to support legacy ActivationPrerequisitesUseCaseDirector. To be removed.")
    suspend fun getUnavailableProcessors(): Result<List<UnavailableProc>>
}
