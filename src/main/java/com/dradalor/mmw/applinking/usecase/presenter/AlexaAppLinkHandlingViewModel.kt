/*
 * Links the Alexa integration as soon as the screen state is first observed, and reports the
 * result either as a screen state or as a one-shot event. The screenState builder forwards
 * _screenState, sets a Loading message, then calls loadData, which launches the link call in
 * viewModelScope. On success in a project where ProductHelper.isHydra is true, only the selection
 * event is posted. Otherwise success shows a Data message, and any error shows an Error message.
 * The factory hands its four values to the constructor unchanged.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.mmw.R
import com.dradalor.mmw.applinking.data.repository.AlexaRepo
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.launch

class AlexaAppLinkHandlingViewModel(
    val alexaRepo: AlexaRepo,
    val accessToken: String,
    val dradalorAuthToken: String,
    val amazonAuthToken: String
) : ViewModel() {

    private val _screenState = MutableLiveData<ScreenState<Int, Int, Int>>()
    private val _selectSceneAndDeviceEvent = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * emitSource comes first so that the Loading value set on the next line reaches observers
     * through the forwarded source.
     */
    val screenState: LiveData<ScreenState<Int, Int, Int>> = liveData {
        emitSource(_screenState)
        _screenState.value =
            ScreenState.Loading(R.string.progress_message_fetching_pairing_info)
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            // The repo expects the Amazon token before the Dradalor token, which is the reverse of
            // the order in this class's constructor.
            val error = alexaRepo.linkIntegration(accessToken, amazonAuthToken, dradalorAuthToken)
            if (error == null) {
                if (ProductHelper.isHydra(Project.load())) {
                    // This branch leaves _screenState untouched, so observers of screenState keep
                    // seeing the Loading message and the screen moves on through
                    // selectSceneAndDeviceEvent instead.
                    _selectSceneAndDeviceEvent.postValue(ConsumableEvent(Unit))
                } else {
                    _screenState.value =
                        ScreenState.Data(R.string.third_party_integration_control_message_app)
                }
            } else {
                _screenState.value =
                    ScreenState.Error(R.string.lbl_support_category_integration_setup_issue)
            }
        }
    }

    class ViewModelFactory(
        val alexaRepo: AlexaRepo,
        val accessToken: String,
        val dradalorAuthToken: String,
        val amazonAuthToken: String
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create ignores modelClass and returns this view model for
         * whatever class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AlexaAppLinkHandlingViewModel(
                alexaRepo,
                accessToken,
                dradalorAuthToken,
                amazonAuthToken
            ) as T
    }

    val selectSceneAndDeviceEvent: LiveData<ConsumableEvent<Unit>> get() {
        return _selectSceneAndDeviceEvent
    }
}
