/*
 * Drives the screen shown for an already linked third-party integration and its unlink action,
 * through two LiveData streams. The screen stream is a liveData builder that relays the private
 * backing field and fills it with fixed string resources once it gains an observer. The unlink
 * handler runs on a background dispatcher, posts a loading state, picks a repository call by the
 * integration's locality type, and turns the Either result into a data or error state. The nested
 * factory hands the repository and the data model to the constructor.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.integrations.Integrations
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LinkedIntegrationViewModel(
    val integrationsMenuRepo: IntegrationsMenuRepo,
    val integrationDataModel: IntegrationDataModel
) : ViewModel() {

    private val _screenState =
        MutableLiveData<ScreenState<Int, Int, LinkedIntegrationScreenData>>()

    // Mirrors the backing state and loads the screen data once observed
    val screenState: LiveData<ScreenState<Int, Int, LinkedIntegrationScreenData>> = liveData {
        emitSource(_screenState)
        // Called after emitSource, so the value set here reaches observers; the builder runs on
        // the main dispatcher, which allows assigning value directly.
        loadData()
    }

    private val _unlinkIntegrationScreenState =
        MutableLiveData<ScreenState<Int, Int, Unit>>()

    val unlinkIntegrationScreenState: LiveData<ScreenState<Int, Int, Unit>> = _unlinkIntegrationScreenState

    private fun loadData() {
        // Only ALEXA integrations get an extra connection notice; every other type passes null, so
        // the screen data carries no third message.
        val connectionRequirement =
            if (integrationDataModel.integrationType == Integrations.IntegrationType.ALEXA) {
                R.string.app_app_linking_alexa_control_issue
            } else null

        _screenState.value = ScreenState.Data(
            LinkedIntegrationScreenData(
                R.string.third_party_integration_account_linked,
                R.string.third_party_integration_control_message_app,
                connectionRequirement
            )
        )
    }

    fun onUnlinkIntegrationClicked(
        activity: BaseActivity,
        integrationData: IntegrationDataModel,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Dispatchers.IO by default, so every update below uses postValue, since assigning value
        // off the main thread throws.
        viewModelScope.launch(coroutineDispatcher) {

            _unlinkIntegrationScreenState.postValue(
                ScreenState.Loading(R.string.progress_message_text_removing_connection)
            )

            // For LOCAL and REMOTE the integrationId must be non-null, otherwise the !! throws
            // inside this coroutine before any result is posted.
            val eitherWithError = when (integrationData.integrationLocalityType) {
                IntegrationTypeEnum.LOCAL -> {
                    integrationsMenuRepo.unlinkLocalIntegration(
                        activity,
                        integrationData.integrationId!!
                    )
                }

                IntegrationTypeEnum.REMOTE -> {
                    integrationsMenuRepo.unlinkRemoteIntegration(integrationData.integrationId!!)
                }

                else -> {
                    // Locality types other than LOCAL and REMOTE stop here with an error state.
                    _unlinkIntegrationScreenState.postValue(
                        ScreenState.Error(R.string.alert_message_unable_to_remove_remote_organization)
                    )
                    return@launch
                }
            }

            // Right posts Data(Unit) as the success signal; Left reuses the same error message as
            // an unsupported locality type.
            when (eitherWithError) {
                is Either.Right -> {
                    _unlinkIntegrationScreenState.postValue(ScreenState.Data(Unit))
                }

                is Either.Left -> {
                    _unlinkIntegrationScreenState.postValue(
                        ScreenState.Error(R.string.alert_message_unable_to_remove_remote_organization)
                    )
                }
            }
        }
    }

    class ViewModelFactory(
        val integrationsMenuRepo: IntegrationsMenuRepo,
        val integrationDataModel: IntegrationDataModel
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not checked, so the cast only holds when T is LinkedIntegrationViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LinkedIntegrationViewModel(
                integrationsMenuRepo = integrationsMenuRepo,
                integrationDataModel = integrationDataModel
            ) as T
        }
    }
}
