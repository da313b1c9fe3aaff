/*
 * Loads the user's places from the cloud, filters them by search text, and leads from a chosen
 * place to its system: place list, then the place's systems when multi-system support is on, then
 * processors or devices, then provisioning. Each flow publishes a one-shot ConsumableEvent
 * wrapping a ScreenState (loading, data or error) on its own LiveData. originalPlaceList, filled
 * by loadPlaces, backs search, removal and the search-view check. selectedPlaceSystem, set in
 * fetchProcessors, supplies the cluster id for setupSystemForSelectedPlace. Work runs in
 * viewModelScope, so states are set directly, and database syncing is moved to the IO dispatcher.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.content.Context
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.designTime.datamodels.PlaceResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.procactivation.data.model.PlaceAndSystemInfo
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.device.SystemDeployedStatusEnum
import com.dradalor.mmw.common.utils.PlaceUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.MultiSystemHelper
import com.dradalor.mmw.repositories.PlaceRepo
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.PlaceEntity
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both repositories are also passed to MultiSystemHelper.getInstance wherever systems are named,
 * saved or written to the database.
 */
class PlaceListViewModel(private val repo: PlaceRepo, private val v2ProvisioningRepo: V2ProvisioningRepo) : ViewModel(),
    LifecycleObserver {
    /**
     * Unlike the other states, this one carries the CloudError itself as its error value rather
     * than a string resource id, so the screen chooses the message.
     */
    private val _screenState = MutableLiveData<ConsumableEvent<ScreenState<CloudError, Int, List<PlaceDataModel>>>>()
    private val _sharePlaceState = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, String>>>()
    private val _systemDataScreen = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, SystemMetadataEntity>>>()
    private val _provisioningScreenState = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, String>>>()
    private val _removeScreenState = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, PlaceDataModel>>>()
    private val _placeSystemsScreenState = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, List<PlaceSystemDataModel>>>>()
    private val _abpaSetupScreenState =
        MutableLiveData<ConsumableEvent<ScreenState<Int, Int, PlaceAndSystemInfo>>>()
    /**
     * Threshold for shouldShowSearchView: the search box shows only when more than 8 places are
     * loaded, so 9 places show it and 8 do not.
     */
    private val searchViewVisibleCount: Int = 8

    @VisibleForTesting
    var originalPlaceList: MutableList<PlaceDataModel> = mutableListOf()

    @VisibleForTesting
    var selectedPlaceSystem: PlaceSystemDataModel? = null

    /**
     * Deployment status sent by loadPlaces and fetchPlaceSystems: BOTH when app-based processor
     * activation is enabled, otherwise DEPLOYED only.
     */
    private fun getSystemDeployedStatusEnumValue(): SystemDeployedStatusEnum {
        return if (FeatureEngine.appBasedProcActivation().isEnabled)
            SystemDeployedStatusEnum.BOTH
        else
            SystemDeployedStatusEnum.DEPLOYED
    }

    /**
     * Yes launches removePlace for the given place, whose result arrives on removeScreenState;
     * Cancel only dismisses the dialog.
     */
    fun confirmRemovePopup(placeToRemove: PlaceDataModel): AlertDialogDataModel {
        return AlertDialogDataModel(
            titleId = R.string.alert_message_place_confirm_removed,
            positiveTitleId = R.string.btn_title_yes,
            positiveAction = { _, _ ->
                removePlace(placeToRemove)
            },
            negativeTitleId = R.string.btn_title_cancel,
            negativeAction = { dialog, _ ->
                dialog.dismiss()
            }
        )

    }

    /**
     * When multi-system support is off, this defers to fetchSystem, which reports on
     * systemScreenState instead of placeSystemsScreenState, so the screen must observe both.
     */
    fun fetchPlaceSystems(context: Context, placeDataModel: PlaceDataModel, defaultName: Int) {
        viewModelScope.launch {
            if (!FeatureEngine.multiplePlaceSystemsSupport().isEnabled) {
                fetchSystem(placeDataModel)
                return@launch
            }
            _placeSystemsScreenState.value =
                ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))
            val placeId = placeDataModel.placeId
            val deployStatus = getSystemDeployedStatusEnumValue()
            val fetchPlaceSystemsResponse = repo.fetchPlaceSystems(placeId, deployStatus)
            when (fetchPlaceSystemsResponse) {
                is Either.Right -> {
                    val placeSystems = fetchPlaceSystemsResponse.b
                    val placeSystemsList = MultiSystemHelper.getInstance(repo, v2ProvisioningRepo, viewModelScope)
                    // Names are resolved by MultiSystemHelper with defaultName passed through.
                    // Each resulting system then gets the place as its parent, which
                    // fetchProcessors later requires on the app-based activation path.
                    val systemList = placeSystemsList.getUpdatedSystemNames(context, placeSystems.toMutableList(), defaultName)
                    systemList.forEach {
                        it.parent = placeDataModel
                    }
                    // The sort is case-insensitive in the current locale; a null name yields a
                    // null key, which sortedBy places first.
                    val sortedList = systemList.sortedBy { it.name?.lowercase(Locale.getDefault()) }
                    // A single system skips the picker: it is renamed after the place and its
                    // processors are fetched at once. The outcome then arrives on
                    // systemScreenState or abpaSetupScreenState, and placeSystemsScreenState stays
                    // at Loading. Zero systems fall to the else branch and emit an empty Data
                    // list.
                    if (systemList.size == 1) {
                        systemList[0].name = placeDataModel.placeName
                        fetchProcessors(systemList[0])
                    } else {
                        _placeSystemsScreenState.value = ConsumableEvent(ScreenState.Data(sortedList))
                    }
                    val placeSystemsService = MultiSystemHelper.getInstance(repo, v2ProvisioningRepo, viewModelScope)
                    // Runs after the screen state is set, for every list size. In the
                    // single-system case sortedList holds the same object as systemList, so the
                    // place-based name is what gets written.
                    placeSystemsService.updateSystemInDB(sortedList, placeDataModel.placeId)
                }

                is Either.Left -> {
                    val cloudError = fetchPlaceSystemsResponse.a
                    // Only an error response is mapped to a status-code-specific message; any
                    // other CloudError falls back to the generic retry string.
                    _placeSystemsScreenState.value = if (cloudError is CloudError.ErrorResponse) {
                        ConsumableEvent(ScreenState.Error(PlaceUtils.convertStatusCodeToStringRes(cloudError.code)))
                    } else {
                        ConsumableEvent(ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                    }
                }
            }
        }
    }

    /**
     * Emits no Loading state itself. When processors exist, the first one is shown. Otherwise,
     * with app-based activation on, the first device and its parent place go to
     * abpaSetupScreenState; with no device, or with the flag off, a no-thing-name error is shown.
     */
    fun fetchProcessors(system: PlaceSystemDataModel) {
        viewModelScope.launch {

            if (FeatureEngine.proUserSystemSwitcher().isEnabled) {
                selectedPlaceSystem = system
            }

            val thingId = system.logicalSystemId
            val systemDetailsResponse = repo.fetchLogicalSystemProcessors(thingId)
            when (systemDetailsResponse) {
                is Either.Right -> {
                    val processors = systemDetailsResponse.b.first
                    val devices = systemDetailsResponse.b.second
                    if (processors.isNotEmpty()) {
                        // Only processors[0] is converted, and its name is overwritten with the
                        // system name, which for a lone system is the place name.
                        val systemData = CloudModelToDaoConverter.toDao(processors[0])
                        systemData.name = system.name
                        _systemDataScreen.value = ConsumableEvent(ScreenState.Data(systemData))
                    } else {
                        if (FeatureEngine.appBasedProcActivation().isEnabled) {
                            if (devices.isNotEmpty()) {
                                val systemData = devices[0]
                                // Precondition: parent must be set, as fetchPlaceSystems does for
                                // every system it lists; a null parent throws NullPointerException
                                // here.
                                val parent = system.parent!!
                                _abpaSetupScreenState.value = ConsumableEvent(
                                    ScreenState.Data(
                                        PlaceAndSystemInfo(
                                            placeId = parent.placeId,
                                            placeHref = parent.placeHref,
                                            placeName = parent.placeName,
                                            xId = systemData.xid,
                                            logicalSystemId = systemData.logicalSystem.logicalSystemId
                                        )
                                    )
                                )
                            } else {
                                _systemDataScreen.value =
                                    ConsumableEvent(ScreenState.Error(R.string.alert_message_no_thingname))
                            }
                        } else {
                            _systemDataScreen.value =
                                ConsumableEvent(ScreenState.Error(R.string.alert_message_no_thingname))
                        }
                    }
                }

                is Either.Left -> {
                    val cloudError = systemDetailsResponse.a
                    if (cloudError is CloudError.ErrorResponse) {
                        // An internal-server-error status gets its own inconsistent-data message;
                        // every other code maps through PlaceUtils.
                        if (cloudError.code == StatusCode.InternalServerError.value) {
                            _systemDataScreen.value =
                                ConsumableEvent(ScreenState.Error(R.string.alert_message_system_inconsistent_data))
                        } else {
                            _systemDataScreen.value = ConsumableEvent(
                                ScreenState.Error(
                                    PlaceUtils.convertStatusCodeToStringRes(cloudError.code)
                                )
                            )
                        }
                    } else {
                        _systemDataScreen.value = ConsumableEvent(
                            ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
                        )
                    }
                }
            }
        }
    }

    /**
     * Single-system path: fetches metadata by place href and emits Loading, then Data or Error on
     * systemScreenState.
     */
    fun fetchSystem(placeDataModel: PlaceDataModel) {
        viewModelScope.launch {
            _systemDataScreen.value =
                ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))
            val systemDetailsResponse = repo.getSystemMetaDataForPlace(placeDataModel.placeHref)
            _systemDataScreen.value = when (systemDetailsResponse) {
                is Either.Right -> {
                    // apply renames the returned entity to the place name in place before it is
                    // wrapped, so the screen shows the place name rather than the stored one.
                    systemDetailsResponse.b.apply {
                        this.name = placeDataModel.placeName
                    }.let { systemData -> ConsumableEvent(ScreenState.Data(systemData)) }
                }
                is Either.Left -> {
                    val cloudError = systemDetailsResponse.a
                    if (cloudError is CloudError.ErrorResponse) {
                        ConsumableEvent(ScreenState.Error(PlaceUtils.convertStatusCodeToStringRes(cloudError.code)))
                    } else {
                        ConsumableEvent(ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                    }
                }
            }
        }
    }

    /**
     * Read-only views over the private states above; only this class sets their values.
     */
    val screenState: LiveData<ConsumableEvent<ScreenState<CloudError, Int, List<PlaceDataModel>>>>
        get() = _screenState

    val abpaSetupScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, PlaceAndSystemInfo>>>
        get() = _abpaSetupScreenState

    val sharePlaceScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, String>>>
        get() = _sharePlaceState

    val removeScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, PlaceDataModel>>>
        get() = _removeScreenState
    val provisioningScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, String>>>
        get() = _provisioningScreenState

    val systemScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, SystemMetadataEntity>>>
        get() = _systemDataScreen

    val placeSystemsScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, List<PlaceSystemDataModel>>>>
        get() = _placeSystemsScreenState

    /**
     * Emits Loading, then checks connectivity; when offline it emits a NoInternet error without
     * calling the repo. On success, entries with an empty href or id are dropped and the rest are
     * sorted by placeName case-sensitively, so "Zeta" sorts before "alpha".
     */
    fun loadPlaces(defaultName: String, context: Context) {
        viewModelScope.launch {
            _screenState.value =
                ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))
            if (Utils.isNetworkAvailable(context)) {
                val placeListResponse = repo.getPlaces(getSystemDeployedStatusEnumValue())
                when (placeListResponse) {
                    is Either.Right -> {
                        val places = placeListResponse.b.mapNotNull {
                            placeResponseModelToPlaceDataModel(it, defaultName)
                        }.sortedBy { it.placeName }

                        // Replaces the list and emits it in full, so any search filter applied
                        // before the reload is dropped from the display.
                        originalPlaceList = places.toMutableList()
                        _screenState.value = ConsumableEvent(ScreenState.Data(places))

                        // If Pro Session multi-system switcher is enabled, update the place db entries with the fetched places, if they are updated.
                        if (FeatureEngine.proUserSystemSwitcher().isEnabled) {
                            val sessionRepository = DataRepositoryFactory.sessionRepository
                            // The blockingGet calls run on the IO dispatcher so they do not hold
                            // the main thread; this block starts only after Data has been emitted.
                            withContext(Dispatchers.IO) {

                            val currentDbPlaceEntries = sessionRepository.getAllPlaces().blockingGet()
                            val newPlaceEntities =
                                originalPlaceList.map { PlaceEntity(it.placeId, it.placeName) }

                            // Both sides are sorted by id first, so a difference in order alone
                            // triggers no rewrite. Any difference in ids, names or count under
                            // PlaceEntity equality deletes every current row and then inserts all
                            // fetched places.
                            if (currentDbPlaceEntries.sortedBy { it.placeId } != newPlaceEntities.sortedBy { it.placeId }) {
                                val deletedPlacesCount = sessionRepository.deletePlaces(currentDbPlaceEntries).blockingGet()
                                // insertPlaces may produce null, so the logged updated count can
                                // read null.
                                val insertedPlacesCount = sessionRepository.insertPlaces(newPlaceEntities).blockingGet()?.size

                                LutLog.d(
                                    LOGGER_TAG,
                                    "Place entries updated in database. Previous count $deletedPlacesCount and" +
                                            "updated count is $insertedPlacesCount"
                                )
                            }
                            }
                        }
                    }

                    is Either.Left -> {
                        val error = placeListResponse.a
                        _screenState.value = ConsumableEvent(ScreenState.Error(error))
                    }
                }
            } else {
                _screenState.value = ConsumableEvent(ScreenState.Error(CloudError.NoInternet("no internet")))
            }
        }
    }

    /**
     * Filters originalPlaceList rather than the shown list, so each search starts from all places.
     * The match is a case-insensitive substring on the trimmed text: " lake " matches "Big Lake
     * House", and blank text matches every place.
     */
    fun placeListSearchFilter(searchString: String) {
        _screenState.value = ConsumableEvent(
            ScreenState.Data(originalPlaceList.filter { item ->
                item.placeName.contains(searchString.trim(), true)
            })
        )
    }

    @VisibleForTesting
    fun placeResponseModelToPlaceDataModel(placeResponseModel: PlaceResponseModel, defaultName: String) : PlaceDataModel? {
        val placeHref = placeResponseModel.href

        if (placeHref.isEmpty()) {
            return null
        }

        val placeName = placeResponseModel.name?.takeIf { it.isNotEmpty() } ?: defaultName
        val placeId = placeResponseModel.id

        if (placeId.isEmpty()) {
            return null
        }

        return PlaceDataModel(placeHref, placeName, placeId)
    }

    @VisibleForTesting
    suspend fun provisionSelectedPlace(
        systemMetadataEntity: SystemMetadataEntity,
        systemStore: ISystemStore, systemClusterId: String?, context: Context
    ): ScreenState<Int, Int, String> {
        // Any non-null result from triggerProvisioning counts as failure and yields the generic
        // error. Only a null result runs the block below, which saves the system and returns its
        // MAC address as Data.
        val provisioningScreenState = v2ProvisioningRepo.triggerProvisioning(systemMetadataEntity.idv2, context)?.let {
            ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
        } ?: run {
            // Order matters: the store is emptied, if full, before the new system is saved into it
            // with the cluster id.
            Utils.emptySystemStoreIfFull(systemStore)
            MultiSystemHelper.getInstance(repo, v2ProvisioningRepo, viewModelScope)
                .saveSystemToDb(systemStore, systemMetadataEntity, systemClusterId)
            ScreenState.Data(systemMetadataEntity.macAddress)
        }
        return provisioningScreenState
    }

    /**
     * On success the place is removed from originalPlaceList by data-class equality on href, name
     * and id, but the place list is not re-emitted here; observers get the removed place on
     * removeScreenState. Only a CustomError supplies its own message; other errors use the generic
     * string.
     */
    fun removePlace(placeDataModel: PlaceDataModel) {
        viewModelScope.launch {
            _removeScreenState.value =
                ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))

            _removeScreenState.value = when (val removePlacePopupResponse =
                repo.getUserListOfSharedPlacesAndDelete(placeDataModel.placeHref)) {
                is Either.Right -> {
                    originalPlaceList.remove(placeDataModel)
                    ConsumableEvent(
                        ScreenState.Data(placeDataModel)
                    )
                }
                is Either.Left -> {
                    val cloudError = removePlacePopupResponse.a
                    if (cloudError is CloudError.CustomError) {
                        ConsumableEvent(ScreenState.Error(cloudError.messageRes))
                    } else {
                        ConsumableEvent(ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                    }
                }

            }
        }
    }

    /**
     * Looks up the system by name and idv2, then provisions it. A Right with a null body is logged
     * and reported as the generic error, and so is any Left. Provisioning suspends inside the
     * ConsumableEvent construction, so no Loading is emitted and the state is set once at the end.
     */
    fun setupSystemForSelectedPlace(systemMetadataEntity: SystemMetadataEntity, context: Context) {
        viewModelScope.launch {
            val systemDetailsResponse =
                v2ProvisioningRepo.fetchSystemDetails(systemMetadataEntity.name, systemMetadataEntity.idv2, context)
            _provisioningScreenState.value = ConsumableEvent(
                when (systemDetailsResponse) {
                    is Either.Right -> {
                        systemDetailsResponse.b?.let { thingData ->
                            val systemStore = SessionManager.getInstance().session.systemStore
                            provisionSelectedPlace(
                                thingData,
                                systemStore,
                                selectedPlaceSystem?.logicalSystemId,
                                context
                            )
                        } ?: run {
                            LutLog.e(
                                LOGGER_TAG,
                                "There is no system matching the passed thingName"
                            )
                            ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
                        }
                    }

                    is Either.Left -> {
                        ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
                    }
                }
            )
        }
    }

    /**
     * Emits the href unchanged as Data; no network call is made.
     */
    fun sharePlace(placeHref: String) {
        viewModelScope.launch {
            _sharePlaceState.value =
                ConsumableEvent(ScreenState.Data(placeHref))
        }
    }

    fun shouldShowSearchView(): Boolean {
        return originalPlaceList.size > searchViewVisibleCount
    }
    /**
     * Supplies the two repositories through a factory, because the default ViewModel factory
     * cannot pass constructor arguments.
     */
    class PlaceListFactory(
        private val placeRepo: PlaceRepo,
        private val v2ProvisioningRepo: V2ProvisioningRepo
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PlaceListViewModel(placeRepo, v2ProvisioningRepo) as T
    }

}
