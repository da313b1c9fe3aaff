/*
 * Shows the linking instructions for one integration and checks whether that integration has
 * already been linked. The screen state is computed from `integrationDataModel.integrationType`
 * and the Hydra product check, and only once `screenState` gets an observer. Alarm.com and Google
 * Home each get one instruction step, plus a return step on Hydra. Any other type becomes an error
 * state. A click then asks the repo for the remote integrations and sends one of three one-shot
 * events: go to scene and device selection, show the linked info, or show the not-found error.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.integrations.Integrations.IntegrationType
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.launch

class IntegrationInstructionViewModel(
    val integrationsMenuRepo: IntegrationsMenuRepo,
    val integrationDataModel: IntegrationDataModel
) : ViewModel() {
    /**
     * Builds the ViewModel with the repo and the data model it is given, ignoring `modelClass`.
     */
    class ViewModelFactory(
        val integrationsMenuRepo: IntegrationsMenuRepo,
        val integrationDataModel: IntegrationDataModel
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked, so it only works when the caller asks for
            // `IntegrationInstructionViewModel`.
            @Suppress("UNCHECKED_CAST")
            return IntegrationInstructionViewModel(
                integrationsMenuRepo,
                integrationDataModel
            ) as T
        }
    }

    /**
     * Each of these events is wrapped in `ConsumableEvent` so one emission is handled once, not
     * replayed when the observer comes back.
     */
    private val _linkedIntegrationInfoEvent = MutableLiveData<ConsumableEvent<IntegrationDataModel>>()
    val linkedIntegrationInfoEvent: LiveData<ConsumableEvent<IntegrationDataModel>> get() = _linkedIntegrationInfoEvent

    private val _screenState = MutableLiveData<ScreenState<Int, Int, IntegrationInstructionScreenData>>()
    /**
     * The builder runs when `screenState` first gets an active observer. It links `_screenState`
     * as its source and then fills it in through `loadData`, so the data is not computed before
     * something observes it.
     */
    val screenState: LiveData<ScreenState<Int, Int, IntegrationInstructionScreenData>> = liveData {
        emitSource(_screenState)
        loadData()
    }

    private val _selectSceneAndDeviceEvent = MutableLiveData<ConsumableEvent<IntegrationDataModel>>()
    val selectSceneAndDeviceEvent: LiveData<ConsumableEvent<IntegrationDataModel>> get() = _selectSceneAndDeviceEvent

    private val _loadErrorEvent = MutableLiveData<ConsumableEvent<Int>>()
    val loadErrorEvent: LiveData<ConsumableEvent<Int>> get() = _loadErrorEvent

    /**
     * Returns null for any type other than `ALARMDOTCOM` or `GOOGLEHOME`, because `data` stays
     * unset in the empty `else`.
     */
    private fun getIntegrationInstructionScreenData(): IntegrationInstructionScreenData? {
        var data: IntegrationInstructionScreenData? = null
        when (integrationDataModel.integrationType) {
            IntegrationType.ALARMDOTCOM -> {
                val instructionStepDataList = mutableListOf(
                    InstructionStepData(
                        null,
                        R.string.third_party_integration_alarm_link_instructions,
                        R.drawable.alarm_logo
                    )
                )
                //If Hydra load additional instructions for reconfiguring
                if (ProductHelper.isHydra(Project.load())) {
                    // On Hydra the single step gets a header and a second return step is added.
                    // For Alarm.com this gives two steps, both with
                    // `third_party_integration_steps_text` as their header.
                    instructionStepDataList[0].apply {
                        stepHeaderText = R.string.third_party_integration_steps_text
                    }
                    instructionStepDataList.add(getReturnInstructionStepData())
                }

                data = IntegrationInstructionScreenData(
                    instructionStepDataList,
                    R.string.third_party_integration_alarm_link_instructions_button_title
                )
            }
            IntegrationType.GOOGLEHOME -> {
                val instructionStepDataList = mutableListOf(
                    InstructionStepData(
                        null,
                        R.string.third_party_integration_google_link_instructions,
                        R.drawable.google_logo_vertical_with_no_border
                    )
                )
                //If Hydra load additional instructions for reconfiguring
                if (ProductHelper.isHydra(Project.load())) {
                    // Same Hydra handling as the Alarm.com branch: the first step gets a header
                    // and the return step is added.
                    instructionStepDataList[0].apply {
                        stepHeaderText = R.string.third_party_integration_steps_text
                    }
                    instructionStepDataList.add(getReturnInstructionStepData())
                }

                data = IntegrationInstructionScreenData(
                    instructionStepDataList,
                    R.string.third_party_integration_google_link_instructions_button_title
                )
            }
            else -> {
            }
        }
        return data
    }

    /**
     * Builds a new object on each call, so setting the header on the first step never changes this
     * step.
     */
    private fun getReturnInstructionStepData(): InstructionStepData {
        return InstructionStepData(
            R.string.third_party_integration_steps_text,
            R.string.third_party_integration_step2_instructions,
            R.drawable.dradalor_logo_small
        )
    }

    /**
     * A null result becomes `ScreenState.Error` with the support setup-issue string, so
     * unsupported types still render a state.
     */
    private fun loadData() {
        val data = getIntegrationInstructionScreenData()
        if (data != null)
            _screenState.value = ScreenState.Data(data)
        else
            _screenState.value =
                ScreenState.Error(R.string.lbl_support_category_integration_setup_issue)
    }

    /**
     * A linked integration counts only if the remote list holds an entry whose id maps to this
     * screen's type. A failed call and a list with no match both give the same not-found error.
     */
    fun onLinkedIntegrationClicked() {
        viewModelScope.launch {
            when(val result = integrationsMenuRepo.getCurrentRemoteIntegrations()) {
                is Either.Left -> {
                    _loadErrorEvent.value = ConsumableEvent(R.string.third_party_integration_not_found_message)
                }
                is Either.Right -> {
                    // An empty remote list makes `any` false, so that case goes to the not-found
                    // branch.
                    if(result.b.any {
                        integrationDataModel.integrationType == integrationsMenuRepo.getIntegrationType(it.id)
                    }) {
                        // Exactly one of the two navigation events fires, chosen by the Hydra
                        // product check.
                        if(ProductHelper.isHydra(Project.load()))
                        //If Hydra move to next screen to select scene and device
                            _selectSceneAndDeviceEvent.postValue(ConsumableEvent(integrationDataModel))
                        else
                        //Otherwise show the linked integration info
                            _linkedIntegrationInfoEvent.postValue(ConsumableEvent(integrationDataModel))
                    } else {
                        _loadErrorEvent.value = ConsumableEvent(R.string.third_party_integration_not_found_message)
                    }
                }
            }
        }
    }
}
