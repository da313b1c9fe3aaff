package com.dradalor.mmw.presenter.voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.VoiceAliasSummaryDataModel
import com.dradalor.mmw.common.enums.AliasTypeEnum
import com.dradalor.mmw.common.enums.ProgrammingModelTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.resourceName
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.mmw.repositories.VoiceAliasSummaryRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class VoiceAliasSummaryViewModel(
    private val repo: VoiceAliasSummaryRepo,
    private val integrationsMenuRepo: IntegrationsMenuRepo,
    private val integrationData: IntegrationDataModel?
): ViewModel(), LifecycleObserver {
    companion object {
        /**
         * This value is used both as the placeholder alias field and as the group key for failed
         * entries.
         */
        private const val FAILED_READ = "failure"
        const val DEVICE_TAB = "device_tab"
        const val SCENE_TAB = "scene_tab"
    }

    /**
     * The list starts on the scene tab unless the Factory switches it to the device tab.
     */
    private val _listType = MutableLiveData(SCENE_TAB)
    private val sceneAliasData = MutableLiveData<List<VoiceAliasSummaryDataModel>>()
    private val deviceAliasData = MutableLiveData<List<VoiceAliasSummaryDataModel>>()
    private val failedAliasData = MutableLiveData<ConsumableEvent<List<VoiceAliasSummaryDataModel>>>()
    private val _unlinkIntegrationScreenData = MutableLiveData<ScreenState<Int, Int, Unit>>()
    private val _voiceAliasScreenState = MutableLiveData<ScreenState<Int, Int, VoiceAliasSummaryScreenData>>()
    /**
     * Switching tabs only swaps which cached list is observed. It does not trigger a new fetch.
     */
    val aliasData = _listType.switchMap {
        if (it == DEVICE_TAB)
            deviceAliasData
        else
            sceneAliasData
    }
    val failedAliasLiveData: LiveData<ConsumableEvent<List<VoiceAliasSummaryDataModel>>> = failedAliasData

    /**
     * This block runs once the LiveData gets its first active observer. emitSource forwards
     * everything set on _voiceAliasScreenState, including the value set synchronously by
     * loadScreenStateData.
     */
    val voiceAliasScreenState: LiveData<ScreenState<Int, Int, VoiceAliasSummaryScreenData>> = liveData {
        emitSource(_voiceAliasScreenState)
        loadScreenStateData()
    }
    val unlinkIntegrationScreenState: LiveData<ScreenState<Int, Int, Unit>> = _unlinkIntegrationScreenData
    /**
     * SCENE_TAB is the fallback in case the value was ever cleared.
     */
    fun getListType() = _listType.value ?: SCENE_TAB

    private fun loadScreenStateData() {
        if (integrationData == null) {
            // Voice Alias landing screen.
            _voiceAliasScreenState.value =
                ScreenState.Data(
                    VoiceAliasSummaryScreenData(
                        R.string.settings_voice_integration,
                        R.string.voice_integration_landing_screen_header,
                        true
                    )
                )
        } else {
            // Voice Alias for integration screen.
            _voiceAliasScreenState.value =
                ScreenState.Data(
                    VoiceAliasSummaryScreenData(
                        integrationData.name,
                        null,
                        false
                    )
                )
        }
    }

    // This function is for converting a alias' associated button response to an alias data model
    internal fun dataModelFromButton(
        alias: Alias,
        button: Button,
    ) = VoiceAliasSummaryDataModel(alias.name,
        button.resourceName(),
        repo.getCommandType(ProgrammingModelTypeEnum.safeValueOf(button.programmingModel.programmingModelType)))

    /**
     * Fetch a list of Alias elements and/or errors to display them in the Alias Landing Screen
     * Logic:
     * 1. If there are no affectedResources, then return an empty list succeeded alias.
     * 2. If getAliases succeeded, then fetch the aliases that are within the affectedResource
     * arrayList.
     * 3. If getAliases failed, then return a Alias ("", "failure", "") to indicate that there was an
     * error.
     * 4. If there are aliases to display, then create and display them.
     * 5. Display the failure indicator if need be.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun fetchAliases() {
        // viewModelScope runs on the main dispatcher, which the direct .value assignments below
        // require.
        viewModelScope.launch {
            // Get the aliases as well as the resources they point to and the type of the alias for
            // display.
            val aliasElements = repo.getAffectedResources()
                .map { it.childHref }
                .let { affectedResourceHrefs ->
                    // Get the aliases that we need to display
                    when (val result = repo.getAliases()) {
                        // Keep only the aliases whose href is among the affected resources.
                        is Either.Right -> result.b.filter { affectedResourceHrefs.contains(it.href) }
                        is Either.Left -> {
                            LutLog.e(LOGGER_TAG, "Got an error fetching aliases, ${result.a}")
                            // This placeholder goes through the same resource lookup as real
                            // aliases. It reaches the failed list only if that lookup yields
                            // neither a Button nor a Zone.
                            listOf(
                                Alias(
                                    "",
                                    FAILED_READ,
                                    ""
                                )
                            )
                        }
                    }
                }.map { alias ->
                    // For each item in the alias list...
                    async {
                        // Each lookup runs in its own async block, so lookups overlap. awaitAll
                        // returns results in input order, and groupBy keeps that order within each
                        // list. If any lookup throws, none of the three lists below is updated.
                        when (val resource = repo.getAssociatedResource(alias)) {
                            // If the associated resource is a button, return a resource for
                            // the button.
                            is Button -> SCENE_TAB to dataModelFromButton(alias, resource)
                            // If it's a zone, return a resource for that zone.
                            is Zone -> DEVICE_TAB to VoiceAliasSummaryDataModel(
                                alias.name,
                                resource.name ?: ""
                            )
                            else -> {
                                LutLog.w(
                                    this@VoiceAliasSummaryViewModel.LOGGER_TAG,
                                    "Got an invalid resource type for ${alias.name}. Href:" +
                                            " ${alias.resourceHref}, response: " +
                                            "$resource"
                                )
                                // Entries whose resource is neither a Button nor a Zone go into
                                // the FAILED_READ group. They are reported through failedAliasData
                                // instead of either tab list.
                                FAILED_READ to VoiceAliasSummaryDataModel(alias.name, "")
                            }
                        }
                    }
                }.awaitAll()
                .groupBy({ it.first }, { it.second })

            // A group with no entries is absent from the map, so it is set to an empty list. This
            // means a resume with no matches clears the previous list instead of leaving stale
            // rows.
            sceneAliasData.value = aliasElements[SCENE_TAB] ?: emptyList()
            deviceAliasData.value = aliasElements[DEVICE_TAB] ?: emptyList()
            // A new event is posted on every fetch, even when nothing failed.
            failedAliasData.value = ConsumableEvent(aliasElements[FAILED_READ] ?: emptyList())
        }
    }

    fun onDeviceSelected() {
        _listType.value = DEVICE_TAB
    }

    fun onSceneSelected() {
        _listType.value = SCENE_TAB
    }

    /**
     * Called when the user clicks the Unlink integration button.
     */
    fun onUnlinkIntegrationClicked(integrationData: IntegrationDataModel, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // The default dispatcher is IO, so every update in this block must use postValue rather
        // than .value. The dispatcher parameter lets callers choose a different one.
        viewModelScope.launch(coroutineDispatcher) {
            _unlinkIntegrationScreenData.postValue(ScreenState.Loading(R.string.progress_message_text_removing_connection))
            when (
                val response =
                    integrationsMenuRepo.unlinkRemoteIntegration(integrationData.integrationId!!)
            ) {
                is Either.Right -> {
                    // Success.
                    _unlinkIntegrationScreenData.postValue(ScreenState.Data(response.b))
                }
                is Either.Left -> {
                    _unlinkIntegrationScreenData.postValue(
                        ScreenState.Error(R.string.alert_message_unable_to_remove_remote_organization))
                }
            }
        }
    }
    class Factory(
        private val repo: VoiceAliasSummaryRepo,
        private val integrationsMenuRepo: IntegrationsMenuRepo,
        private val type: AliasTypeEnum,
        private val integrationData: IntegrationDataModel?) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored. This factory always builds a VoiceAliasSummaryViewModel and casts
         * it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val viewModel = VoiceAliasSummaryViewModel(repo, integrationsMenuRepo, integrationData)
            // A Zone alias type opens on the device tab. The tab is set before the instance is
            // returned, so the first observer already sees the device list.
            if (type == AliasTypeEnum.Zone)
                viewModel.onDeviceSelected()
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
    }

}
