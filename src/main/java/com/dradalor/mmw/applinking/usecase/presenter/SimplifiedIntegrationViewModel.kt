/*
 * Backs the integrations screens with two loading flows. The simplified flow takes the repo's
 * simplified list and marks entries that match a remote integration as linked. The combined flow
 * merges remote, local, thermostat, dedicated-service and standard integrations into one sorted
 * list, or into an error state. Each flow pushes Loading and then a result into its own private
 * MutableLiveData, which the public LiveData mirrors. Taps on an integration go to
 * integrationSelected, which posts exactly one event based on the user role, the integration type
 * and whether the integration is linked.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.integrations.Integrations
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.launch

class SimplifiedIntegrationViewModel(
    application: Application,
    private val sessionType: UserRole,
    private val integrationMenuRepo: IntegrationsMenuRepo
) : AndroidViewModel(application) {

    /**
     * The builder block runs only once this LiveData gets an active observer, which is after
     * construction, so it can use the backing field declared below it. It forwards that field and
     * then starts the first load, so observers see Loading followed by the result.
     */
    val simplifiedScreenState: LiveData<ScreenState<ErrorDataModel, Int, IntegrationResult>> =
        liveData {
            emitSource(_simplifiedScreenState)
            reloadSimplifiedData()
        }
    private val _simplifiedScreenState = MutableLiveData<ScreenState<ErrorDataModel, Int, IntegrationResult>>()

    /**
     * Works the same way as simplifiedScreenState, but for the merged list built by
     * loadCombinedData.
     */
    val combinedScreenState: LiveData<ScreenState<ErrorDataModel, Int, IntegrationResult>> =
        liveData {
            emitSource(_combinedScreenState)
            reloadCombinedData()
        }
    private val _combinedScreenState = MutableLiveData<ScreenState<ErrorDataModel, Int, IntegrationResult>>()

    /**
     * `error` is a var so a load can record a string resource id after the result is built. A
     * non-null error does not empty `integrations` in the simplified flow.
     */
    data class IntegrationResult(
        val integrations: List<IntegrationDataModel>,
        var error: Int?
    )

    /**
     * The following one-shot event streams are fed only by integrationSelected and exposed
     * read-only through the getters further down.
     */
    private val _linkedIntegrationInfoEvent = MutableLiveData<ConsumableEvent<IntegrationDataModel>>()

    private val _startIntegrationEvent = MutableLiveData<ConsumableEvent<IntegrationDataModel>>()

    private val _selectSceneAndDeviceEvent = MutableLiveData<ConsumableEvent<IntegrationDataModel>>()

    private val _specialCaseIntegrationEvent = MutableLiveData<ConsumableEvent<IntegrationDataModel>>()

    private val _forbiddenIntegrationEvent = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * The load runs in viewModelScope on the main dispatcher, so the `.value` write at the end
     * happens on the main thread.
     */
    private fun loadSimplifiedData() {
        viewModelScope.launch {
            val context = getApplication<Application>().applicationContext

            val processedResult = IntegrationResult(
                integrations = integrationMenuRepo.getSimplifiedIntegrations(context),
                error = null
            )

            // Pro contractor sessions skip the remote lookup, so every simplified entry keeps its
            // default link state.
            if (sessionType != UserRole.PRO_CONTRACTOR) {
                when (val remoteIntegrations = integrationMenuRepo.getCurrentRemoteIntegrations()) {
                    is Either.Right -> {
                        // For each remote integration, the first simplified entry with the same
                        // integration type is marked linked and given the remote id. A remote id
                        // with no matching type is ignored, and an entry that matches several
                        // remote ids keeps the id of the last one.
                        remoteIntegrations.b.forEach { current ->
                            val integrationDataModel = processedResult.integrations.firstOrNull {
                                it.integrationType ==
                                        integrationMenuRepo.getIntegrationType(current.id)
                            }
                            integrationDataModel?.integrationState = true
                            integrationDataModel?.setIntegrationId(current.id)
                        }
                    }
                    is Either.Left -> processedResult.error = R.string.alert_message_completely_unable_to_fetch_pairing
                }
            }
            _simplifiedScreenState.value = ScreenState.Data(processedResult)
        }
    }

    /**
     * The five sources are fetched one after another in the same coroutine. A failure in any
     * source turns into an empty list plus the shared "unable to fetch pairing" string id.
     */
    private fun loadCombinedData() {
        viewModelScope.launch {
            val context = getApplication<Application>().applicationContext
            val processedResultStandardIntegrations =
                IntegrationResult(
                    integrations = integrationMenuRepo.getStandardIntegrations(context),
                    error = null
                )

            val processedResultRemoteIntegrations =
                if (sessionType == UserRole.PRO_CONTRACTOR) {
                    IntegrationResult(
                        integrations = listOf(),
                        error = null
                    )
                } else {
                    when (val remoteIntegrations = integrationMenuRepo.getCurrentRemoteIntegrations()) {
                        is Either.Right -> IntegrationResult(
                            integrations = remoteIntegrations.b.map {
                                // Each remote or local item is wrapped through the repo with the
                                // flag set to true, so these entries come in as linked.
                                integrationMenuRepo.createIntegrationDataModel(it, true)
                            },
                            error = null
                        )
                        is Either.Left -> IntegrationResult(
                            integrations = listOf(),
                            error = R.string.alert_message_completely_unable_to_fetch_pairing
                        )
                    }
                }
            val processedResultLocalIntegrations =
                when (val localIntegrations = integrationMenuRepo.getCurrentLocalLeapIntegrations(context)) {
                    is Either.Right -> IntegrationResult(
                        integrations = localIntegrations.b.map {
                            integrationMenuRepo.createIntegrationDataModel(it, true)
                        },
                        error = null
                    )
                    is Either.Left -> IntegrationResult(
                        integrations = listOf(),
                        error = R.string.alert_message_completely_unable_to_fetch_pairing
                    )
                }
            val processedResultSpecialIntegrationStandardIntegrations =
                when (val specialCaseIntegrations = integrationMenuRepo.getCurrentThermostatIntegrationDataModels(context)) {
                    is Either.Right -> IntegrationResult(
                        integrations = specialCaseIntegrations.b,
                        error = null
                    )
                    is Either.Left -> IntegrationResult(
                        integrations = listOf(),
                        error = R.string.alert_message_completely_unable_to_fetch_pairing
                    )
                }
            val processedResultSpecialIntegrationProIntegrations =
                when (val specialCaseIntegrations =
                    integrationMenuRepo.getCurrentDedicatedServiceDataModels(sessionType != UserRole.PRO_CONTRACTOR)) {
                    is Either.Right -> IntegrationResult(
                        integrations = specialCaseIntegrations.b,
                        error = null
                    )
                    is Either.Left -> IntegrationResult(
                        integrations = listOf(),
                        error = R.string.alert_message_completely_unable_to_fetch_pairing
                    )
            }

            val processedResultCombinedIntegrations = IntegrationResult(
                integrations = mutableListOf<IntegrationDataModel>(),
                error = null
            )

            // Only remote and local failures decide the combined error. Thermostat and
            // dedicated-service failures just add nothing to the list. If both remote and local
            // fail, the local id wins because it is written last.
            if (processedResultRemoteIntegrations.error != null) {
                processedResultCombinedIntegrations.error =
                    processedResultRemoteIntegrations.error
            }
            if (processedResultLocalIntegrations.error != null) {
                processedResultCombinedIntegrations.error =
                    processedResultLocalIntegrations.error
            }

            // The list was created by mutableListOf, so the cast holds. The smart cast it leaves
            // on this stable val lets the later addAll calls compile without repeating it.
            if (processedResultCombinedIntegrations.error == null) {
                (processedResultCombinedIntegrations.integrations as MutableList<IntegrationDataModel>).addAll(
                    processedResultRemoteIntegrations.integrations
                )
                processedResultCombinedIntegrations.integrations.addAll(
                    processedResultLocalIntegrations.integrations
                )

                processedResultCombinedIntegrations.integrations.addAll(
                    processedResultSpecialIntegrationStandardIntegrations.integrations
                )
                processedResultCombinedIntegrations.integrations.addAll(
                    processedResultSpecialIntegrationProIntegrations.integrations
                )

                // Standard entries are added last and only when `contains` finds no equal entry
                // already in the list, judged by IntegrationDataModel's equals. This keeps a
                // linked entry from appearing twice beside its unlinked standard copy.
                processedResultCombinedIntegrations.integrations.addAll(
                    processedResultStandardIntegrations.integrations.filterNot {
                        processedResultCombinedIntegrations.integrations.contains(it)
                    }
                )
                // Sort integration list by name, then by integration state
                processedResultCombinedIntegrations.integrations.sortWith(compareBy({
                    // Sorting uses the localized name text, not the resource id. Ties on name
                    // place false (unlinked) before true (linked), following Boolean ordering.
                    val name = context.getString(it.name)
                    name
                }, { it.integrationState }))
            }

            // For Error model
            val actual: ScreenState<ErrorDataModel, Int, IntegrationResult> =
                if (processedResultCombinedIntegrations.error != null) {
                    // Only a title is shown for the error; it has no reason text and no retry
                    // actions.
                    val errorId = processedResultCombinedIntegrations.error
                    val errorModel = ErrorDataModel(
                        titleId = errorId,
                        reasonId = null,
                        actions = listOf()
                    )
                    ScreenState.Error(errorModel)
                } else {
                    ScreenState.Data(processedResultCombinedIntegrations)
                }

            _combinedScreenState.value = actual
        }
    }

    fun reloadCombinedData() {
        // Loading is set synchronously before the coroutine starts, so a caller on the main thread
        // sees the spinner state right away. It must be called from the main thread because it
        // writes `.value`.
        _combinedScreenState.value = ScreenState.Loading(R.string.progress_message_fetching_pairing_info)
        loadCombinedData()
    }

    fun reloadSimplifiedData() {
        // Works the same way as reloadCombinedData, for the simplified state.
        _simplifiedScreenState.value = ScreenState.Loading(R.string.progress_message_fetching_pairing_info)
        loadSimplifiedData()
    }

    /**
     * A null or unlisted product type falls back to the same link as Caseta.
     */
    fun getLearnMoreLink(productType: ProductHelper.ProductType?): String {
        return when (productType) {
            ProductHelper.ProductType.Caseta, ProductHelper.ProductType.CasetaPro -> {
                L10n.casetaLearnMoreLink()
            }
            ProductHelper.ProductType.RadioRA3 -> {
                L10n.ra3LearnMoreLink()
            }
            ProductHelper.ProductType.Ra2Select -> {
                L10n.ra2SelectLearnMoreLink()
            }
            ProductHelper.ProductType.HomeWorks -> {
                L10n.homeworksLearnMoreLink()
            }
            else -> {
                L10n.casetaLearnMoreLink()
            }
        }
    }

    val forbiddenIntegrationEvent: LiveData<ConsumableEvent<Unit>> get() = _forbiddenIntegrationEvent

    val linkedIntegrationInfoEvent: LiveData<ConsumableEvent<IntegrationDataModel>> get() = _linkedIntegrationInfoEvent

    val selectSceneAndDeviceEvent: LiveData<ConsumableEvent<IntegrationDataModel>> get() = _selectSceneAndDeviceEvent

    val specialCaseIntegrationEvent: LiveData<ConsumableEvent<IntegrationDataModel>> get() = _specialCaseIntegrationEvent

    val startIntegrationEvent: LiveData<ConsumableEvent<IntegrationDataModel>> get() = _startIntegrationEvent

    /**
     * The branches are checked in order. A pro contractor session is always forbidden, whatever
     * was tapped. The six listed types always go to the special-case event, whether linked or not.
     * Only after those checks does the link state choose between starting a link and showing info.
     */
    fun integrationSelected(integrationDataModel: IntegrationDataModel) {
        when {
            sessionType == UserRole.PRO_CONTRACTOR -> {
                // postValue lets this be called from any thread. The event is delivered on the
                // main thread.
                _forbiddenIntegrationEvent.postValue(ConsumableEvent(Unit))
            }
            integrationDataModel.integrationType == Integrations.IntegrationType.RING ||
            integrationDataModel.integrationType == Integrations.IntegrationType.HONEYWELL ||
            integrationDataModel.integrationType == Integrations.IntegrationType.NEST ||
            integrationDataModel.integrationType == Integrations.IntegrationType.CARRIER ||
            integrationDataModel.integrationType == Integrations.IntegrationType.ECOBEE ||
            integrationDataModel.integrationType == Integrations.IntegrationType.SONOS -> {
                _specialCaseIntegrationEvent.postValue(ConsumableEvent(integrationDataModel))
            }
            // Start integration
            !integrationDataModel.integrationState -> {
                _startIntegrationEvent.postValue(ConsumableEvent(integrationDataModel))
            }
            // See integration info
            else -> {
                // Linked Alarm.com, Google Home and Alexa integrations open scene and device
                // selection only when the loaded project passes the isHydra check. Every other
                // linked integration opens the info screen.
                if (ProductHelper.isHydra(Project.load())) {
                    when (integrationDataModel.integrationType) {
                        Integrations.IntegrationType.ALARMDOTCOM,
                        Integrations.IntegrationType.GOOGLEHOME,
                        Integrations.IntegrationType.ALEXA -> {
                            _selectSceneAndDeviceEvent.postValue(ConsumableEvent(integrationDataModel))
                        }
                        else -> {
                            _linkedIntegrationInfoEvent.postValue(ConsumableEvent(integrationDataModel))
                        }
                    }
                } else {
                    _linkedIntegrationInfoEvent.postValue(ConsumableEvent(integrationDataModel))
                }
            }
        }
    }

    /**
     * By default the repo is built once from accessToken and systemId when the factory is created.
     * Every create call from this factory then shares that one repo instance.
     */
    class ViewModelFactory(
        val application: Application,
        val accessToken: String,
        val sessionType: UserRole,
        val systemId: String,
        private val integrationMenuRepo: IntegrationsMenuRepo = IntegrationsMenuRepo(
            accessToken,
            systemId
        )
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always builds this view model. The unchecked cast only
         * holds when the factory is asked for this class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SimplifiedIntegrationViewModel(
                application = application,
                sessionType = sessionType,
                integrationMenuRepo = integrationMenuRepo
            ) as T
        }
    }
}
