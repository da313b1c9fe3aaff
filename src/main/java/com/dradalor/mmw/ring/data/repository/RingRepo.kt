/*
 * Merges the Ring cloud account's devices with the intruder-deterrent programming stored on a
 * bridge service, and rewrites that programming. Reads fetch the device list from RingCloudApi and
 * load the stored RingService from RingServiceDBDataSource. They index its detection groups by
 * trigger uuid, then ask ServiceRepo for each group's system action and resource group. Writes go
 * through updateDeterrentTriggerProgramming, which calls createProgramming directly or goes
 * through updateProgramming, which deletes the old group and then creates a new one. Most reads
 * throw IllegalArgumentException when no RingService is stored.
 */
package com.dradalor.mmw.ring.data.repository

import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.ring.RingCloudApi
import com.dradalor.cloudthings.ring.datamodel.CloudRingDevice
import com.dradalor.cloudthings.ring.datamodel.EventType
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapenum.ServiceTypeEnum
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel
import com.dradalor.leaplib.leapmodel.LeapTriggerGroupModel
import com.dradalor.leaplib.leapmodel.LeapTriggerModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.LeapCommunicationError
import com.dradalor.mmw.communication.Timeout
import com.dradalor.mmw.dataModels.AffectedResourceDO
import com.dradalor.mmw.dataModels.AffectedResourceDOTransformer
import com.dradalor.mmw.dataModels.DetectionGroupData
import com.dradalor.mmw.dataModels.IntruderDeterrentTrigger
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup
import com.dradalor.mmw.datastore.dao.generated.RingService
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.ServiceRepo
import com.dradalor.mmw.ring.data.datamodel.RingDevice
import com.dradalor.mmw.ring.datasource.database.RingServiceDBDataSource
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.sharedutils.extension.mapAsync
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import kotlinx.coroutines.coroutineScope

/**
 * Keeps no mutable state of its own. Each call reads the stored service again and talks to the
 * cloud or bridge directly.
 */
class RingRepo(
    private val ringCloudApi: RingCloudApi,
    private val serviceRepo: ServiceRepo,
    private val ringServiceDBDataSource: RingServiceDBDataSource,
) {

    /**
     * The reduced error set that callers see for both cloud failures and bridge failures.
     */
    enum class RingError {
        AccountNotLinked,
        CommunicationError,
        Unknown,
    }

    /**
     * Each access queries the data source again. It is null when no Ring service record is stored.
     */
    val ringService: RingService?
        get() = ringServiceDBDataSource.getRingService()

    /**
     * This property and the two below pass the cloud API's sign-in values through unchanged.
     */
    val signInSuccessRedirectUrl: String
        get() = ringCloudApi.signInSuccessRedirectUrl

    val signInUrl: String
        get() = ringCloudApi.signInUrl

    val signInHeaders: Map<String, String>
        get() = ringCloudApi.signInHeaders

    /**
     * Only a 404 error response means the account is not linked. Network and no-internet errors
     * become CommunicationError. Any other response code, such as 500, and any other CloudError
     * subtype become Unknown.
     */
    @VisibleForTesting
    fun toRingError(cloudError: CloudError): RingError {
        LutLog.d(LOGGER_TAG, "Ring Cloud Error Response $cloudError")
        return when (cloudError) {
            is CloudError.NetworkError -> RingError.CommunicationError
            is CloudError.NoInternet -> RingError.CommunicationError
            is CloudError.ErrorResponse -> {
                if (cloudError.code == StatusCode.NotFound.value) {
                    RingError.AccountNotLinked
                } else {
                    RingError.Unknown
                }
            }
            else -> RingError.Unknown
        }
    }

    /**
     * Only a Timeout counts as a communication error. Every other bridge error becomes Unknown.
     */
    private fun toRingError(leapCommunicationError: LeapCommunicationError): RingError {
        return when (leapCommunicationError) {
            is Timeout -> {
                RingError.CommunicationError
            }
            else -> {
                RingError.Unknown
            }
        }
    }

    /**
     * Maps each trigger uuid to the group that contains it. For example, group A with triggers
     * [t1, t2] and group B with [t3] give {t1: A, t2: A, t3: B}. If a uuid appears in two groups,
     * toMap keeps the later group.
     */
    private fun createLookupTable(detectionGroups: List<DetectionGroup>): Map<String, DetectionGroup> {
        return detectionGroups.flatMap { detectionGroup ->
            detectionGroup.triggers.map { it.uuid to detectionGroup }
        }.toMap()
    }

    /**
     * Cloud failures are converted with the CloudError overload of toRingError.
     */
    private suspend fun getCloudDevices(): Either<RingError, List<CloudRingDevice>> {
        return ringCloudApi.getRingDevices().mapLeft { toRingError(it) }
    }

    /**
     * A trigger with no detection group is returned unprogrammed, with null detectionGroupData and
     * no bridge call. Otherwise the group's system action is fetched to fill in
     * DetectionGroupData.
     */
    private suspend fun getTriggerData(type: EventType, uuid: String, href: String, detectionGroup: DetectionGroup?): Either<RingError, IntruderDeterrentTrigger> {
        if (detectionGroup == null) {
            return IntruderDeterrentTrigger(type, uuid, href, null).right()
        }

        // Every bridge failure here becomes CommunicationError, whatever its cause. A null system
        // action also yields null detectionGroupData. Missing hrefs or a missing sunset flag throw
        // through requireNotNull.
        return when (val systemAction = serviceRepo.getSystemAction(detectionGroup.follows).mapLeft { RingError.CommunicationError }) {
            is Either.Right -> Either.Right(
                IntruderDeterrentTrigger(
                    type,
                    uuid,
                    href,
                    systemAction.b?.let { action ->
                        DetectionGroupData(
                            systemActionHref = requireNotNull(action.href),
                            onlyAtNight = requireNotNull(action.activateIfSunset),
                            detectionGroupHref = requireNotNull(detectionGroup.href),
                            enabled = detectionGroup.enabled,
                            resourceGroupHref = action.resourceGroupHref,
                        )
                    },
                ),
            )
            is Either.Left -> systemAction.a.left()
        }
    }

    /**
     * Registers a new, otherwise empty service record whose only set field is the Ring type.
     */
    suspend fun createService(): Boolean {
        return serviceRepo.createService(RingService().apply { type = ServiceTypeEnum.Ring })
    }

    /**
     * Rebuilds a trigger's full programming: it finds the trigger's detection group, fills in the
     * group data, then loads the zone resources of the resource group.
     */
    suspend fun getProgramming(trigger: IntruderDeterrentTrigger): Either<RingError, TriggerProgramming> {
        val programming: Either<RingError, TriggerProgramming> = run {
            // Throws IllegalArgumentException when no Ring service is stored.
            val ringService = requireNotNull(ringServiceDBDataSource.getRingService())
            val detectionGroups = ringService.detectionGroups.orEmpty()
            val lookupTable = createLookupTable(detectionGroups)
            val loadedTrigger = when (val triggerData = getTriggerData(trigger.triggerType, trigger.uuid, trigger.serviceHref, lookupTable[trigger.uuid])) {
                is Either.Right -> triggerData.b
                is Either.Left -> return@run triggerData.a.left()
            }

            // Without group data there is nothing to read, so the result is an empty success. A
            // null resource group gives null zone resources, which orEmpty later turns into an
            // empty list.
            val affectedResources = loadedTrigger.detectionGroupData?.let {
                when (val resourceGroup = serviceRepo.getResourceGroup(it.systemActionHref)) {
                    is Either.Right -> Either.Right(resourceGroup.b?.zoneResources)
                    is Either.Left -> resourceGroup.a.left()
                }
            } ?: emptyList<AffectedResource>().right()

            // Bridge errors from the resource group read are converted with the
            // LeapCommunicationError overload.
            when (val mappedResources = affectedResources.mapLeft { toRingError(it) }) {
                is Either.Right -> Either.Right(
                    TriggerProgramming(
                        mappedResources.b?.map { resource ->
                            AffectedResourceDOTransformer().transform(resource)
                        }.orEmpty(),
                        loadedTrigger,
                    ),
                )
                is Either.Left -> mappedResources.a.left()
            }
        }
        // The run block exits with return@run instead of returning from the function, so failures
        // are logged here as well as successes.
        LutLog.d(TAG, "Programming for $trigger: $programming")
        return programming
    }

    /**
     * Builds the Ring device list. Each cloud device's events become triggers, each with its
     * programming looked up from the stored service.
     */
    suspend fun getRingDevices(): Either<RingError, List<RingDevice>> {
        return coroutineScope {
            // Lazy, so the stored service is read only after the cloud call succeeds. A cloud
            // failure returns without touching the database or requiring a stored service.
            val ringService by lazy { requireNotNull(ringServiceDBDataSource.getRingService()) }
            val combinedData = when (val cloudDevices = getCloudDevices()) {
                is Either.Right -> {
                    val detectionGroups = createLookupTable(ringService.detectionGroups.orEmpty())
                    LutLog.d(TAG, "CloudDevices and detectionGroups $detectionGroups")
                    Either.Right(cloudDevices.b to detectionGroups)
                }
                is Either.Left -> cloudDevices.a.left()
            }
            // A cloud failure ends the whole call here with its mapped RingError.
            val (ringData, detectionGroupLookup) = when (combinedData) {
                is Either.Right -> combinedData.b
                is Either.Left -> return@coroutineScope combinedData.a.left()
            }

            // Every trigger gets the Ring service href as its service href. A missing href throws.
            val ringDevices = ringData.mapAsync { cloudRingDevice ->
                val events = cloudRingDevice.events.mapAsync { (type, uuid) ->
                    val group = detectionGroupLookup[uuid]
                    // Unknown uuids give a null group, so their triggers come back unprogrammed
                    // instead of failing.
                    when (val triggerData = getTriggerData(type, uuid, requireNotNull(ringService.href), group)) {
                        is Either.Right -> Either.Right(type to triggerData.b)
                        is Either.Left -> triggerData.a.left()
                    }
                }

                (events.firstOrNull { it is Either.Left } as Either.Left<RingError>?)
                    ?: RingDevice(
                        name = cloudRingDevice.name,
                        deviceType = cloudRingDevice.type,
                        description = cloudRingDevice.description,
                        triggersByType = events.map { (it as Either.Right<Pair<EventType, IntruderDeterrentTrigger>>).b }.toMap(),
                    ).right()
            }

            (ringDevices.firstOrNull { it is Either.Left } as Either.Left<RingError>?)
                ?: ringDevices.map { (it as Either.Right<RingDevice>).b }.right()
                    .also { result -> LutLog.d(TAG, "RingDevices result $result") }
        }
    }

    /**
     * Returns null on success. With no stored service it returns Unknown without calling the
     * cloud. The cloud unlink runs only after the bridge deletes the service, and success depends
     * only on that delete.
     */
    suspend fun unlinkRingAccount(): RingError? {
        ringService?.let { service ->
            val isSuccessful = serviceRepo.deleteService(service)
            return if (isSuccessful) {
                ringCloudApi.unlinkRing()
                LutLog.i(LOGGER_TAG, "Unlink Ring Account Successful.")
                null
            } else {
                LutLog.e(
                    LOGGER_TAG,
                    "Unable to unlink Ring Account as Service cannot be deleted from bridge.",
                )
                RingError.Unknown
            }
        }
        return RingError.Unknown
    }

    /**
     * Only programmed triggers can be toggled. A trigger without detectionGroupData throws
     * IllegalArgumentException. The request model carries only the enabled state and the group
     * href.
     */
    suspend fun updateDeterrentTriggerEnabled(trigger: IntruderDeterrentTrigger, newEnabled: Boolean): Either<RingError, IntruderDeterrentTrigger> {
        return requireNotNull(trigger.detectionGroupData) { "Update enabled called with null detection group $trigger" }.let { data ->
            val wantedDetectionGroup = LeapDetectionGroupModel(
                enabledState = if (newEnabled) EnableStateEnum.Enabled else EnableStateEnum.Disabled,
            ).apply {
                // The href identifies which existing detection group the bridge updates.
                href = data.detectionGroupHref
            }
            LutLog.d(TAG, "Attempting to update $trigger enabled with ${wantedDetectionGroup}")

            val updateResult = serviceRepo.updateDetectionGroup(wantedDetectionGroup)
                .mapLeft {
                    // The bridge error is logged in full before it is reduced to a RingError.
                    LutLog.e(LOGGER_TAG, "Got an error trying to update enabled on $trigger to $newEnabled: $it")
                    toRingError(it)
                }
            // The returned trigger takes the enabled value the bridge reports back, not
            // newEnabled, so it matches the bridge's state.
            when (updateResult) {
                is Either.Right -> Either.Right(
                    trigger.copy(detectionGroupData = data.copy(enabled = updateResult.b.enabled)),
                )
                is Either.Left -> updateResult.a.left()
            }
        }
    }

    /**
     * Chooses between creating and replacing programming. The choice depends on whether the
     * trigger already has a detection group.
     */
    suspend fun updateDeterrentTriggerProgramming(
        existingProgramming: TriggerProgramming,
        wantedAffectedResources: List<AffectedResourceDO>,
        wantedOnlyAtNight: Boolean,
    ): Either<LeapCommunicationError, TriggerProgramming> {
        LutLog.d(TAG, "Updating $existingProgramming to $wantedAffectedResources, onlyAtNight: $wantedOnlyAtNight")
        return if (existingProgramming.trigger.detectionGroupData == null) {
            LutLog.d(TAG, "No existing programming, creating new")
            createProgramming(existingProgramming, wantedAffectedResources, wantedOnlyAtNight)
        } else {
            LutLog.d(TAG, "Programming exists, updating")
            updateProgramming(existingProgramming, wantedAffectedResources, wantedOnlyAtNight)
        }
    }

    /**
     * Replaces programming by deleting the existing detection group and then creating a new one.
     * If the create step fails, that failure is returned after the old group is already gone.
     */
    @VisibleForTesting
    internal suspend fun updateProgramming(
        existingProgramming: TriggerProgramming,
        wantedAffectedResources: List<AffectedResourceDO>,
        wantedOnlyAtNight: Boolean,
    ): Either<LeapCommunicationError, TriggerProgramming> {
        return requireNotNull(existingProgramming.trigger.detectionGroupData).let { data ->
            val willDoTinyBitWiredIsFine = DetectionGroup(data.detectionGroupHref)
            // deleteDetectionGroup yields null on success and an error otherwise. A non-null
            // result ends the function here.
            serviceRepo.deleteDetectionGroup(willDoTinyBitWiredIsFine)?.let {
                LutLog.e(TAG, "Failed to delete programming")
                return@updateProgramming it.left()
            }

            LutLog.d(TAG, "Deleted programming, creating new programming")

            // detectionGroupData is cleared so the programming handed on matches the deleted
            // state. With an empty resource list, createProgramming then returns this unprogrammed
            // trigger.
            createProgramming(
                existingProgramming.copy(
                    trigger = existingProgramming.trigger.copy(
                        detectionGroupData = null,
                    ),
                ),
                wantedAffectedResources,
                wantedOnlyAtNight,
            )
        }
    }

    /**
     * Creates programming in steps: a new enabled detection group holding this one trigger, the
     * system action that group follows, the sunset flag set on that action if needed, then one
     * affected resource per wanted resource. An empty resource list returns early without any
     * bridge call, so clearing all resources leaves the trigger unprogrammed.
     */
    @VisibleForTesting
    internal suspend fun createProgramming(
        existingProgramming: TriggerProgramming,
        wantedAffectedResources: List<AffectedResourceDO>,
        wantedOnlyAtNight: Boolean,
    ): Either<LeapCommunicationError, TriggerProgramming> {
        if (wantedAffectedResources.isEmpty()) {
            return TriggerProgramming(emptyList(), existingProgramming.trigger).right()
        }
        val trigger = existingProgramming.trigger

        // The trigger group contains only this trigger's uuid.
        val createdGroupWithAction = LeapDetectionGroupModel().apply {
            triggerGroup = LeapTriggerGroupModel(listOf(LeapTriggerModel(trigger.uuid)))
            enabledState = EnableStateEnum.Enabled
        }.let { detectionGroup ->
            when (val createdGroup = serviceRepo.createDetectionGroup(trigger.serviceHref, detectionGroup)) {
                is Either.Right -> {
                    // A successful create must return a group. A null body throws.
                    val group = requireNotNull(createdGroup.b)
                    when (val action = serviceRepo.getSystemAction(group.follows)) {
                        is Either.Right -> Either.Right(group to requireNotNull(action.b))
                        is Either.Left -> action.a.left()
                    }.also { LutLog.d(TAG, "Result of detection group create request $it") }
                }
                is Either.Left -> createdGroup.a.left()
            }
        }

        // The resource group is only read for logging; a failed read does not stop the programming.
        val groupWithAction = when (createdGroupWithAction) {
            is Either.Right -> {
                val (detectionGroup, systemAction) = createdGroupWithAction.b
                // The resource group is read using the group's follows href.
                when (val resourceGroup = serviceRepo.getResourceGroup(detectionGroup.follows)) {
                    is Either.Right -> Either.Right(detectionGroup to systemAction)
                    is Either.Left -> resourceGroup.a.left()
                }.also { LutLog.d(TAG, "Result of reading resource groups $it") }
                (detectionGroup to systemAction).right()
            }
            is Either.Left -> createdGroupWithAction.a.left()
        }

        val detectionGroupDataResult = when (groupWithAction) {
            is Either.Right -> {
                val (detectionGroup, systemAction) = groupWithAction.b
                // The system action is updated only when the flag differs. For example,
                // activateIfSunset false with wantedOnlyAtNight true sends an update. A null
                // activateIfSunset never equals a Boolean, so it also sends an update.
                val updatedSystemAction = if (wantedOnlyAtNight == systemAction.activateIfSunset) {
                    LutLog.d(TAG, "Only at night is same, not updating system action")
                    systemAction.right()
                } else {
                    systemAction.let { oldSystemAction ->
                        SystemAction().let {
                            it.href = oldSystemAction.href
                            it.activateIfSunset = wantedOnlyAtNight
                            it.resourceGroupHref = oldSystemAction.resourceGroupHref
                            serviceRepo.updateSystemAction(it).mapRight { action -> requireNotNull(action) }.also { result -> LutLog.d(TAG, "Update system action result $result") }
                        }
                    }
                }
                // The data is built from the action as it stands after the update, so onlyAtNight
                // shows what the bridge stored.
                when (updatedSystemAction) {
                    is Either.Right -> Either.Right(
                        DetectionGroupData(
                            systemActionHref = requireNotNull(updatedSystemAction.b.href),
                            onlyAtNight = requireNotNull(updatedSystemAction.b.activateIfSunset),
                            detectionGroupHref = requireNotNull(detectionGroup.href),
                            enabled = detectionGroup.enabled,
                            resourceGroupHref = updatedSystemAction.b.resourceGroupHref,
                        ),
                    )
                    is Either.Left -> updatedSystemAction.a.left()
                }
            }
            is Either.Left -> groupWithAction.a.left()
        }

        // Any failure up to this point ends the function before any affected resources are
        // created.
        val detectionGroupData = when (detectionGroupDataResult) {
            is Either.Right -> detectionGroupDataResult.b
            is Either.Left -> return detectionGroupDataResult.a.left()
        }

        // Each wanted resource becomes an AffectedResource. Its child is the wanted resource's
        // child href, and its parent is the system action's resource group.
        val savedAffectedResources = wantedAffectedResources.mapAsync { affectedResourceDO ->
            AffectedResource().let {
                it.childHref = affectedResourceDO.childHref
                it.parentHref = detectionGroupData.resourceGroupHref
                serviceRepo.createAffectedResource(it)
            }
        }

        // The first failed create is returned. Affected resources created before the failure are
        // left in place on the bridge. On success, the trigger is returned carrying its new
        // detection group data.
        return (savedAffectedResources.firstOrNull { it is Either.Left } as Either.Left<LeapCommunicationError>?)
            ?: savedAffectedResources.map { (it as Either.Right<AffectedResource>).b }
                .map {
                    AffectedResourceDOTransformer().transform(it)
                }.let {
                    TriggerProgramming(
                        affectedResources = it,
                        trigger = trigger.copy(detectionGroupData = detectionGroupData),
                    ).right()
                }.also {
                    LutLog.d(TAG, "Result of creating affected resources: $it")
                }
    }

    companion object {
        /**
         * Log tag taken from the class's simple name, or an empty string if the name is
         * unavailable.
         */
        private val TAG = RingRepo::class.simpleName.orEmpty()
        const val TRIGGER_TIMEOUT = 15
    }
}
