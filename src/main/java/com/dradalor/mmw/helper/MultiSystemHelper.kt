/*
 * Keeps the app's list of systems for the default system's place in step with the cloud, and
 * resolves a chosen system into a connectable system for the UI. refreshSystems finds the place
 * from the session's default system, fetches its deployed systems, fills in blank names, syncs the
 * local system cluster table through updateSystemInDB, and reports one or many systems to the
 * listener. getSystemDetails first looks for a processor cached under the cluster; if there is
 * none, it goes through fetchProcessors and setupSystem to fetch the processor and its details and
 * save them to the session's system store. Work runs in coroutines on the injected scope, and
 * listener callbacks are switched to the main thread.
 */
package com.dradalor.mmw.helper

import android.content.Context
import androidx.annotation.StringRes
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.system.SystemBase
import com.dradalor.mmw.appmanager.systemstore.DradalorSystemStore
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.device.SystemDeployedStatusEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.dataModels.system.SystemProcessorDataModel
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.SystemClusterEntity
import com.dradalor.roomdb.model.PlaceWithAllSystemClusters
import com.dradalor.roomdb.model.SessionAllProcessors
import com.dradalor.roomdb.model.SystemClusterWithAllProcessors
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Helper class to download multi system data
 */

class MultiSystemHelper(
    private val placeRepo: PlaceRepo,
    private val v2ProvisioningRepo: V2ProvisioningRepo,
    private val coroutineScope: CoroutineScope
) : IMultiSystemHelper {

    override fun refreshSystems(
        appContext: Context,
        listener: IMultiSystemHelper.MultiSystemUpdateListener?
    ) {
        // Runs on the helper's scope, which is IO when built through getInstance. If no place can
        // be found for the default system, the coroutine ends without calling the listener.
        coroutineScope.launch {
            val placeId = getPlaceIdOfDefaultSystem() ?: return@launch
            when (
                val placeSystemsResult = placeRepo.fetchPlaceSystems(
                    placeId,
                    SystemDeployedStatusEnum.DEPLOYED
                )
            ) {
                is Either.Right -> {
                    // Blank names are filled before sorting, so the name-based sort and the later
                    // mapNotNull see a name on every entry. Sorting on the lowercased name makes
                    // the order case-insensitive.
                    val systems = getUpdatedSystemNames(appContext,
                        placeSystemsResult.b.toMutableList(),
                        R.string.prodashboard_system_list_default_name).sortedBy { it.name?.lowercase(Locale.getDefault()) }
                    // Starts its own coroutine and is not awaited, so the listener can be called
                    // before the cluster table sync has finished.
                    updateSystemInDB(systems, placeId)
                    // Each system's id is compared with the default system's cluster id, which is
                    // looked up again for every entry. The match sets the default flag on the
                    // SystemBase.
                    val systemBases = systems.mapNotNull {
                        it.name?.let { systemName ->
                            SystemBase(it.logicalSystemId, systemName, it.logicalSystemId == getSystemClusterIdOfDefaultSystem())
                        }
                    }

                    // Listener callbacks are moved to the main thread because this coroutine runs
                    // on the helper's background scope.
                    withContext(Dispatchers.Main) {
                        // Exactly one system goes to onSingleSystemFound. Zero systems and more
                        // than one system both go to onMultiSystemFound, which gets an empty list
                        // in the zero case.
                        if (systems.size == 1) listener?.onSingleSystemFound(systemBases[0])
                        else listener?.onMultiSystemFound(systemBases)
                    }
                }
                is Either.Left -> {
                    LutLog.d(
                        LOGGER_TAG,
                        "An error occurred in fetching place systems for place id $placeId"
                    )
                    // Only a generic exception reaches the listener. The place id appears only in
                    // the debug log above.
                    withContext(Dispatchers.Main) {
                        listener?.onSystemReadFailed(Exception("Error in fetching place systems"))
                    }
                }
            }
        }
    }

    fun saveSystemToDb(
        systemStore: ISystemStore,
        systemMetadataEntity: SystemMetadataEntity,
        systemClusterId: String?
    ) {
        // The MAC address is the key that the store lookup uses and that setupSystem later uses to
        // read the saved system back.
        val systemMacAddress = systemMetadataEntity.macAddress
        // A system already stored under this MAC address is left as it is, so a repeated save
        // neither duplicates nor refreshes it.
        if (systemStore.getSystem(systemMacAddress) == null) {
            // Only DradalorSystemStore takes the cluster id. Other stores save the system without
            // it.
            if (systemStore is DradalorSystemStore)
                systemStore.addNewSystem(
                    systemMetadataEntity.macAddress,
                    systemMetadataEntity.idv2,
                    systemMetadataEntity.deviceType, systemMetadataEntity.name, systemClusterId
                )
            else {
                systemStore.addNewSystem(systemMetadataEntity.macAddress, systemMetadataEntity.idv2, systemMetadataEntity.deviceType, systemMetadataEntity.name)
            }
        }
    }

    fun updateSystemInDB(placeSystemsList: List<PlaceSystemDataModel>, parentPlaceId: String) {
        coroutineScope.launch {
            // Sync with database only if the system switcher feature is enabled
            if (!FeatureEngine.proUserSystemSwitcher().isEnabled) return@launch
            val sessionRepo = DataRepositoryFactory.sessionRepository
            // These are blocking reads and writes inside the coroutine, so the add, delete and
            // rename steps run one after another on the scope's thread.
            val allSystemClustersList = sessionRepo.getAllSystemClusters().blockingGet() as List<SystemClusterEntity>
            val uiSystemClusterEntityList = mutableListOf<SystemClusterEntity>()

            placeSystemsList.forEach {
                // Destructuring takes the model's first two components as name and id, so the
                // order of those properties decides what goes where.
                val (systemClusterName, systemClusterId) = it
                // Systems with a null name get no entity. They then count as absent from the cloud
                // list, so a stored cluster with that id would be deleted below.
                systemClusterName?.let {  uiSystemClusterEntityList.add(SystemClusterEntity(systemClusterId, parentPlaceId, systemClusterName))}
            }

            // Only clusters of this place are compared, so clusters stored for other places are
            // never inserted, renamed or deleted here.
            val databaseSystemClustersList = allSystemClustersList.filter { it.placeId == parentPlaceId }
            val databaseSystemClustersMap = databaseSystemClustersList.associateBy { it.systemClusterId }
            // The second half of the partition holds cloud systems whose cluster id is not stored
            // yet.
            val systemsNotExisting = uiSystemClusterEntityList.partition { databaseSystemClustersMap.containsKey(it.systemClusterId) }.second

            // Stored ids whose names differ. Example: stored A "Lab" and B "Hall", cloud A "Lab 2"
            // and C "Roof" gives insert C, rename A and delete B. A stored null name is compared
            // with false, so it always counts as different and gets renamed.
            val systemsNeedToUpdate = uiSystemClusterEntityList.partition { databaseSystemClustersMap.containsKey(it.systemClusterId) }.first
                .filter{ it.systemClusterName != (databaseSystemClustersMap[it.systemClusterId]?.systemClusterName ?: false )}

            // Stored clusters of this place whose id no longer appears in the cloud list.
            val systemsNeedToRemove = databaseSystemClustersMap.filterKeys { key -> uiSystemClusterEntityList.none { it.systemClusterId == key } }.values.toList()

            // Add new systems
            if (systemsNotExisting.isNotEmpty()) {
                val insertedSystems = sessionRepo.insertSystemClusters(systemsNotExisting).blockingGet() as List<*>
                LutLog.d(LOGGER_TAG, "${insertedSystems.size} system clusters inserted in database")
            }
            // Delete any stale systems
            if (systemsNeedToRemove.isNotEmpty()) {
                val systemsDeleted = sessionRepo.deleteSystemClusters(systemsNeedToRemove).blockingGet()
                LutLog.d(LOGGER_TAG, "$systemsDeleted system clusters deleted from database")
            }
            // Update systems names
            systemsNeedToUpdate.forEach {
                val systemsUpdated = sessionRepo.updateSystemClusterName(it.systemClusterId, it.systemClusterName).blockingGet()
                LutLog.d(LOGGER_TAG,
                    "$systemsUpdated System cluster with id ${it.systemClusterId} name is updated to ${it.systemClusterName}")
            }
        }
    }

    /**
     * Mutates the given list in place and returns that same list. A null or empty name gets the
     * string resource formatted with a counter. The counter is shared across the loop and is
     * bumped until the case-insensitive name is unused. Example with a resource formatting "System
     * N" and names [null, "System 1", ""]: the first entry skips 1 and gets "System 2". The third
     * starts at 2, finds it now taken, and gets "System 3".
     */
    fun getUpdatedSystemNames(context: Context, placeSystems: MutableList<PlaceSystemDataModel>, @StringRes defaultName: Int): MutableList<PlaceSystemDataModel> {
        var countSystem = 1
        placeSystems.forEach { placeSystem ->
            if(placeSystem.name.isNullOrEmpty()) {
                var defaultSystemStringName = context.getString(defaultName, countSystem)
                // Find next unique default system name
                while (placeSystems.any {it.name.equals(defaultSystemStringName, true)}) {
                    countSystem += 1
                    defaultSystemStringName = context.getString(defaultName, countSystem)
                }
                placeSystem.name = defaultSystemStringName
            }
        }
        return placeSystems
    }

    /**
     * Synchronous and blocking: it reads only the cached cluster table and never the cloud. It
     * returns an empty list when no place can be found for the default system.
     */
    override fun getCachedSystems(): List<IConnectable> {
        val systemBaseList = mutableListOf<IConnectable>()
        getPlaceIdOfDefaultSystem()?.let { placeId ->
            val systemClustersList = (DataRepositoryFactory.sessionRepository.getPlaceWithAllSystemClusters(placeId).blockingGet() as PlaceWithAllSystemClusters).systemClusterEntity
            systemClustersList.forEach {
                systemBaseList.add(SystemBase(it.systemClusterId, it.systemClusterName,
                    it.systemClusterId == getSystemClusterIdOfDefaultSystem()))
            }
        }
        // Sorted by lowercased name, the same order refreshSystems uses.
        return systemBaseList.sortedBy { it.name.lowercase(Locale.getDefault()) }
    }

    override fun getSystemDetails(
        context: Context,
        system: IConnectable,
        listener: IMultiSystemHelper.SystemDetailsListener
    ) {
        coroutineScope.launch {
            // Checks the local cache first, so a cluster whose processors are already stored needs
            // no network call.
            val existingProcessor = DataRepositoryFactory.sessionRepository
                .getSystemClusterWithAllProcessors(system.id).blockingGet() as SystemClusterWithAllProcessors
            if (existingProcessor.processorEntity.isNotEmpty()) {
                // The returned SystemBase takes the first cached processor's id in place of the
                // cluster id and keeps the caller's name and default flag. The cloud path instead
                // returns the system saved in the system store.
                val systemBase = SystemBase(existingProcessor.processorEntity[0].processorId, system.name, system.isDefault)
                withContext(Dispatchers.Main) { listener.onResult(Either.Right(systemBase)) }
            } else {
                fetchProcessors(context, system.id, listener)
            }
        }
    }

    /**
     * Fetch all the processors of the system from the cloud
     */
    internal fun fetchProcessors(
        context: Context,
        placeLogicalSystemId: String,
        listener: IMultiSystemHelper.SystemDetailsListener
    ) {
        coroutineScope.launch {
            // The processor list comes from the first element of the successful result's pair.
            // Only its first processor is used.
            when (val systemProcessorDetailsResult = placeRepo.fetchLogicalSystemProcessors(placeLogicalSystemId)) {
                is Either.Right -> {
                    // An empty processor list is reported as the generic retry error, and the
                    // coroutine stops before any conversion.
                    val processor =
                        systemProcessorDetailsResult.b.first.firstOrNull()
                            ?: run {
                                withContext(Dispatchers.Main) {
                                    listener.onResult(
                                        Either.Left(
                                            R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
                                        )
                                    )
                                }
                                return@launch
                            }
                    val systemMetaData = CloudModelToDaoConverter.toDao(processor)
                    // The converted metadata's name is replaced by the locally cached cluster
                    // name, so the name stored with the system matches the one shown in the system
                    // list.
                    systemMetaData.name = (DataRepositoryFactory.sessionRepository.getSystemCluster(placeLogicalSystemId).blockingGet() as SystemClusterEntity).systemClusterName
                    setupSystem(
                        systemMetaData,
                        placeLogicalSystemId, context, listener
                    )
                }
                is Either.Left -> {
                    withContext(Dispatchers.Main) {
                        listener.onResult(
                            Either.Left(
                                R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setupSystem(
        v2SystemMetadata: SystemMetadataEntity,
        systemClusterId: String,
        context: Context,
        v2SystemDetailListener: IMultiSystemHelper.SystemDetailsListener
    ) {
        coroutineScope.launch {
            // get system full details from the cloud using V2 apis
            when (val v2SystemDetails = v2ProvisioningRepo.fetchSystemDetails(
                v2SystemMetadata.name,
                v2SystemMetadata.idv2,
                context
            )) {
                is Either.Right -> {
                    // A success result can still carry null details. That case falls through to
                    // the run branch below and is reported as the generic retry error.
                    v2SystemDetails.b
                        ?.let { systemDetails ->
                            // Empty the system store if it is full before saving the system
                            Utils.emptySystemStoreIfFull(SessionManager.getInstance().session.systemStore)
                            // The store is read again from the session after the emptying step and
                            // is not kept from before it.
                            val systemStore = SessionManager.getInstance().session.systemStore
                            saveSystemToDb(
                                systemStore,
                                systemDetails, systemClusterId
                            )
                            // The saved system is read back by MAC address, so the listener
                            // receives the store's own object. If the lookup returns null, the
                            // listener gets no callback.
                            val v2System =
                                systemStore.getSystem(systemDetails.macAddress)
                            if (v2System != null) {
                                withContext(Dispatchers.Main) {
                                    v2SystemDetailListener.onResult(
                                        Either.Right(
                                            v2System,
                                        )
                                    )
                                }
                            }
                        } ?: run {
                        withContext(Dispatchers.Main) {
                            v2SystemDetailListener.onResult(
                                Either.Left(
                                    R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
                                )
                            )
                        }
                    }
                }
                is Either.Left -> {
                    val error = v2SystemDetails.a
                    withContext(Dispatchers.Main) {
                        v2SystemDetailListener.onResult(
                            Either.Left(
                                R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun getInstance(
            placeRepo: PlaceRepo? = null,
            v2ProvisioningRepo: V2ProvisioningRepo? = null,
            scope: CoroutineScope,
        ): MultiSystemHelper {
            // Unless repos are injected, clients are built from the current environment's digital
            // twin and IoT service base URLs.
            val mRepo = placeRepo ?: PlaceRepo(
                DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL),
                CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
            )
            val mProvisioningRepo =
                v2ProvisioningRepo ?: V2ProvisioningRepo(
                    CygnusIotCloudApiFactory.buildCommunicator(
                        EnvironmentEngine.iotService.baseURL
                    )
                )

            // Adding Dispatchers.IO to the caller's scope keeps the caller's job and cancellation
            // but moves all launched work, including the blocking database calls, off the main
            // thread.
            return MultiSystemHelper(
                mRepo,
                mProvisioningRepo,
                scope + Dispatchers.IO
            )
        }

        /**
         * Resolves default system → cluster id → stored cluster → place id. It returns null when
         * the default system has no cluster.
         */
        internal fun getPlaceIdOfDefaultSystem(): String? {
            val sessionRepo = DataRepositoryFactory.sessionRepository
            return getSystemClusterIdOfDefaultSystem()?.let {
                (sessionRepo.getSystemCluster(it).blockingGet() as SystemClusterEntity).placeId
            }
        }

        internal fun getSystemClusterIdOfDefaultSystem(): String? {
            val sessionRepo = DataRepositoryFactory.sessionRepository
            val sessionId = SessionManager.getInstance().session.sessionId
            // Blocking query for every processor linked to the current session.
            val sessionAllProcessors = sessionRepo.getSessionAllProcessors(sessionId).blockingGet() as SessionAllProcessors
            // Returns the cluster of the first session processor whose id equals the default
            // system's id. It returns null when no processor matches.
            return sessionAllProcessors.processorEntities.firstOrNull {
                it.processorId == SessionManager.getInstance().session.systemStore.defaultSystem?.id
            }?.systemClusterId
        }
    }
}
