package com.dradalor.mmw.activation.procactivation.business

import android.app.Application
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.dradalor.cloudthings.CloudError
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.enums.device.SystemDeployedStatusEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.log
import com.dradalor.mmw.extension.failureResult
import com.dradalor.mmw.extension.nonNullResult
import com.dradalor.mmw.extension.toResult
import com.dradalor.mmw.helper.MultiSystemHelper
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.sharedutils.helper.Either

class ProvisioningViewModel(
        application: Application,
        private val placeRepo: PlaceRepo,
        private val v2ProvisioningRepo: V2ProvisioningRepo
) : AndroidViewModel(application) {

    private val loggingTag = LOGGER_TAG

    /**
     * Converts the cloud-error to failure-result object
     */
    private fun <T> CloudError.failureResult() = toResult<T>(context)

    private val context: Context
        get() = getApplication()

    /**
     * Fetches the processor from cloud
     */
    @VisibleForTesting
    suspend fun fetchProcessorDetails(system: PlaceSystemDataModel, thingName: String): Result<SystemMetadataEntity> {
        // A cloud error becomes a failure, and a null processor becomes a failure with the given
        // message.
        return when (val response = v2ProvisioningRepo.fetchSystemDetails(system.name, thingName, context)) {
            is Either.Left -> response.a.failureResult()
            is Either.Right -> response.b.nonNullResult("Could find any processor for supplied thing-name (=$thingName)")
        }
    }


    /**
     * Checks the supplied system for the supplied thing-name
     */
    @VisibleForTesting
    suspend fun findProcessorInSystem(system: PlaceSystemDataModel, thingName: String): Result<SystemMetadataEntity> {
        return when (val response = placeRepo.fetchLogicalSystemProcessors(system.logicalSystemId)) {
            is Either.Left -> response.a.failureResult()
            is Either.Right -> {
                // Only the first component of the response, the processor list, is used.
                val (processorsInSystem) = response.b

                when {
                    processorsInSystem.isNotEmpty() -> {
                        val processor = processorsInSystem.find { it.thingName == thingName }
                                ?: return failureResult("No processor found with thing-name (=$thingName) in the system(=${system.logicalSystemId})")
                        Result.success(CloudModelToDaoConverter.toDao(processor))
                    }

                    else -> {
                        // An empty list fails with its own message, separate from a list that
                        // lacks the thing-name.
                        failureResult("No processorsInSystem found in the system (${system.logicalSystemId}).")
                    }
                }

            }
        }
    }

    /**
     * Fetches the place-systems with deployed-state both. Then, checks for the processor with supplied thing-name
     * in the first of the place-systems found above
     */
    @VisibleForTesting
    suspend fun findSystemInPlace(place: PlaceDataModel, thingName: String, multiSystemHelper: MultiSystemHelper): Result<Pair<PlaceSystemDataModel, SystemMetadataEntity>> {
        // Get all systems for the place
        val systems = when (val response = placeRepo.fetchPlaceSystems(place.placeId, SystemDeployedStatusEnum.BOTH)) {
            is Either.Left -> return response.a.failureResult()
            is Either.Right -> response.b
        }

        // Update the names of the systems
        val updatedSystemsList = mutableListOf<PlaceSystemDataModel>().also {
            // The helper gets a fresh mutable copy rather than the list returned by the repo.
            it.addAll(systems)
        }.let {
            // The cast relies on the helper returning the same PlaceSystemDataModel elements it
            // was given.
            @Suppress("UNCHECKED_CAST")
            multiSystemHelper.getUpdatedSystemNames(context, it, R.string.prodashboard_system_list_default_name) as List<PlaceSystemDataModel>
        }.onEach {
            // Parent is set before the systems are saved so each stored system links back to this
            // place.
            it.parent = place
        }

        // Save systems to DB
        multiSystemHelper.updateSystemInDB(updatedSystemsList, place.placeId)

        // Only the first system of the place is checked for the thing-name, so a processor in any
        // later system is reported as not found; an empty place fails here.
        val system = updatedSystemsList.firstOrNull() ?: return failureResult("Processor (thingName=$thingName) was not found in place (placeId=${place.placeId})")

        // check whether the processor belongs to that system
        return findProcessorInSystem(system, thingName)
                .onFailure { it.log(loggingTag) }
                .map { system to it }
    }

    /**
     * Sends the provisioning trigger to cloud for the supplied processor.
     * Then, saves the system in db.
     */
    @VisibleForTesting
    suspend fun provisionSystem(
            systemStore: ISystemStore,
            processor: SystemMetadataEntity,
            system: PlaceSystemDataModel,
            multiSystemHelper: MultiSystemHelper
    ): Result<String> {
        // The MAC-address is checked before the trigger is sent, so a processor without one is
        // never provisioned; it is also the value returned on success.
        val macAddress = processor.macAddress
                ?: return failureResult("MAC-Address not available for the processor (thing-name=${processor.idv2})")

        // Send the trigger to cloud
        when (val response = v2ProvisioningRepo.triggerProvisioning(processor.idv2, context)) {
            is CloudError -> return response.failureResult()
            else -> {}
        }

        // Reached for any trigger response that is not a CloudError, which counts as success.
        LutLog.i(loggingTag, "V2-provisioning successful for system-id (=$macAddress).")

        // Empty the system store if it is full
        Utils.emptySystemStoreIfFull(systemStore)

        // Save the system to DB
        multiSystemHelper.saveSystemToDb(systemStore, processor, system.logicalSystemId)

        // Success carries the MAC-address, only after the system has been saved.
        return Result.success(macAddress)
    }

    /**
     * Starts the process to provision the system
     * Steps:
     *  1. Find the system of the place that holds the processor with the supplied thing-name
     *  2. Then fetch the processor details from cloud
     *  3. Then send the provisioning trigger to cloud
     *  4. Then save the system in db
     */
    suspend fun provisionThingInPlace(
            place: PlaceDataModel,
            thingName: String,
            multiSystemHelper: MultiSystemHelper = MultiSystemHelper.getInstance(placeRepo, v2ProvisioningRepo, viewModelScope)
    ): Result<String> {
        LutLog.i(loggingTag, "Searching for system with thing-name in the place...")
        // Only the system is kept; the processor found in it serves to confirm the thing belongs
        // to this place, and its full details are fetched from cloud in the next step.
        val (system) = findSystemInPlace(place, thingName, multiSystemHelper).getOrElse { return Result.failure(it) }

        LutLog.i(loggingTag, "Fetching processor details with thing-name...")
        val processor = fetchProcessorDetails(system, thingName).getOrElse { return Result.failure(it) }

        LutLog.i(loggingTag, "Provisioning the system...")
        // The system store comes from the current session and may be emptied before the new system
        // is saved.
        val systemStore = SessionManager.getInstance().session.systemStore
        return provisionSystem(systemStore, processor, system, multiSystemHelper)
    }

}
