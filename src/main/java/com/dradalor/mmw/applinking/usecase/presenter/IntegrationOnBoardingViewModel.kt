/*
 * Builds the state for an integration onboarding screen. The integration type picks the logo,
 * header, footer and illustration resources. These are published through a LiveData that fills
 * only once it is observed, with a contractor message added for pro contractor sessions. A
 * separate check, started by the caller, asks the repository whether an ALEXA integration is
 * already linked with another system and publishes an optional warning string resource.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.integrations.Integrations.IntegrationType
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.unifiedbackend.io.UserRole

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IntegrationOnBoardingViewModel(
    val integrationDataModel: IntegrationDataModel,
    val integrationMenuRepo: IntegrationsMenuRepo,
    val sessionType: UserRole
) :
    ViewModel() {
    private val _screenState =
        MutableLiveData<ScreenState<Int?, Int?, IntegrationOnBoardingScreenData>>()

    // Mirrors _screenState and loads the screen data once it is first observed.
    val screenState = liveData {
        emitSource(_screenState)
        // Runs on the liveData builder's default main dispatcher, which lets loadData write
        // _screenState with setValue.
        loadData()
    }
    /**
     * Data(null) means no warning, Data(resId) carries the warning text, and Loading appears only
     * while the ALEXA lookup runs.
     */
    private val _crossSystemProgrammingState = MutableLiveData<ScreenState<Int?, Int?, Int?>>()
    val crossSystemProgrammingState: LiveData<ScreenState<Int?, Int?, Int?>>
        get() = _crossSystemProgrammingState

    /**
     * Unless a repository is passed in, one is built from accessToken and systemId.
     */
    class ViewModelFactory(
        val accessToken: String,
        val systemId: String,
        val integrationDataModel: IntegrationDataModel,
        val sessionType: UserRole,
        val integrationMenuRepo: IntegrationsMenuRepo = IntegrationsMenuRepo(
            accessToken,
            systemId
        )
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The returned instance is always this view model, whatever modelClass asks for, so
            // the cast holds only for IntegrationOnBoardingViewModel requests.
            @Suppress("UNCHECKED_CAST")
            return IntegrationOnBoardingViewModel(
                integrationDataModel,
                integrationMenuRepo,
                sessionType
            ) as T
        }

    }

    /**
     * Returns null for any integration type not listed, which loadData turns into an error state.
     */
    private fun getIntegrationOnBoardingScreenData(): IntegrationOnBoardingScreenData? {
        return when (integrationDataModel.integrationType) {
            IntegrationType.ALEXA -> {
                IntegrationOnBoardingScreenData(
                    R.drawable.works_with_alexa_logo,
                    R.string.third_party_integration_onboarding_voice_header,
                    R.string.third_party_integration_alexa_footer,
                    R.drawable.alexa_integration_onboarding,
                    getProInstallerInfo()
                )
            }
            IntegrationType.GOOGLEHOME -> {
                IntegrationOnBoardingScreenData(
                    R.drawable.google_logo_with_border,
                    R.string.third_party_integration_onboarding_voice_header,
                    R.string.third_party_integration_google_footer,
                    R.drawable.google_integration_onboarding,
                    getProInstallerInfo()
                )
            }
            IntegrationType.ALARMDOTCOM -> {
                IntegrationOnBoardingScreenData(
                    R.drawable.alarm_logo_with_text,
                    R.string.third_party_integration_onboarding_alarm_header,
                    R.string.third_party_integration_alarm_footer,
                    R.drawable.alarm_integration_onboarding,
                    getProInstallerInfo()
                )
            }

            else -> {
                null
            }
        }
    }

    private fun getProInstallerInfo(): Int? {
        // Only a PRO_CONTRACTOR session gets the contractor message; every other role yields null.
        return if (sessionType == UserRole.PRO_CONTRACTOR) {
            R.string.integrations_menu_contractor_message
        } else {
            null
        }
    }

    private fun loadData() {
        // For example, GOOGLEHOME produces Data with the Google resources, while an unlisted type
        // produces Error carrying the integration setup issue string.
        getIntegrationOnBoardingScreenData()?.let {
            _screenState.value = ScreenState.Data(it)
        } ?: run {
            _screenState.value = ScreenState.Error(R.string.lbl_support_category_integration_setup_issue)
        }
    }

    fun validateCrossSystemProgrammingState(coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // Work runs on the given dispatcher, IO unless a caller passes another, so every update
        // uses postValue rather than setting the value directly.
        viewModelScope.launch(coroutineDispatcher) {
            // Only ALEXA needs the cross-system check; other types publish an empty result at
            // once, without a loading state.
            if (integrationDataModel.integrationType != IntegrationType.ALEXA) {
                _crossSystemProgrammingState.postValue(ScreenState.Data(null))
                return@launch
            }
            _crossSystemProgrammingState.postValue(
                ScreenState.Loading(R.string.progress_message_loading)
            )
            when (val result =
                integrationMenuRepo.isOtherSystemLinkingPresent(integrationDataModel.integrationType)) {
                is Either.Left -> {
                    // A failed lookup is logged and then reported the same way as no other linked
                    // system, so the screen is not left in Loading.
                    LutLog.e(
                        LOGGER_TAG,
                        "There was an error in fetching the linking status of other systems"
                    )
                    _crossSystemProgrammingState.postValue(ScreenState.Data(null))
                }

                is Either.Right -> {
                    if (result.b) {
                        _crossSystemProgrammingState.postValue(ScreenState.Data(R.string.alexa_linked_with_another_system))
                    } else {
                        _crossSystemProgrammingState.postValue(ScreenState.Data(null))
                    }
                }
            }
        }
    }
}
