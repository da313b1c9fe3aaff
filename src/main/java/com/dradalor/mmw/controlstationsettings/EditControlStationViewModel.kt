/*
 * Backs the edit-control-station screen by joining two sources: a shared use-case director that
 * reports alerts, back navigation and edit state through a presenter, and a repository that
 * supplies the control station itself. Loading starts only when something observes dataCallback.
 * It then asks the director to show the edit screen and looks up the station. The station is
 * wrapped in a keypad view model set up for editing. Input blocking and unblocking are passed
 * straight to the lambdas given at construction, so the host decides how input is locked.
 */
package com.dradalor.mmw.controlstationsettings

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.ControlStationViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.helper.keypad.ControlStationViewModelCreator
import com.dradalor.mmw.controlstationsettings.data.database.ControlStationLocalDataSource
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.repositories.ControlStationRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.controlstationsettings.data.lag.EditControlStationLAG
import com.dradalor.unifiedbackend.controlstationsettings.data.usecase.EditControlStationUseCaseDirector
import com.dradalor.unifiedbackend.controlstationsettings.data.usecase.IEditControlStationUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditControlStationViewModel(
    private val controlStationHref: String,
    private val currentPageIndex: Int,
    private val controlStationRepo: ControlStationRepo,
    private val blockInput: (reason: String) -> Unit,
    private val unblockInput: () -> Unit
) : ViewModel() {
    /**
     * The two results of loadData: a station ready to draw, or an error message id that tells the
     * screen to show an alert and close.
     */
    sealed class DataCallback {
        class ShowControlStation(
            val controlStation: ControlStation,
            val controlStationViewModel: ControlStationViewModel
        ) : DataCallback()

        class ShowErrorAlertAndFinish(val messageId: Int) : DataCallback()
    }

    private val _showAlertLiveData = MutableLiveData<ConsumableEvent<BasicAlert>>()
    private val _navigateBackLiveData = MutableLiveData<ConsumableEvent<Unit>>()
    private val _showEditControlStationLiveData = MutableLiveData<EditControlStationLAG>()
    private val _dataCallback = MutableLiveData<DataCallback>()
    /**
     * The builder block runs when the first observer becomes active. It forwards every value of
     * _dataCallback and then starts loadData in viewModelScope. The block returns right after
     * launching, so the load runs once and outlives the builder's own scope.
     */
    val dataCallback: LiveData<DataCallback> = liveData {
        emitSource(_dataCallback)
        loadData()
    }

    /**
     * Must stay declared before director, because properties initialise in order and director
     * receives this presenter when it is built.
     */
    @VisibleForTesting
    val presenter = UseCasePresenter(blockInput, unblockInput)

    /**
     * The director is bound to this presenter, a local data source, the station's href and the
     * name of the current session type, so its callbacks arrive through the presenter below.
     */
    val director: EditControlStationUseCaseDirector = SharedIOManager.getInstance().cachedSystem
        .editControlStationUseCaseDirector(
            presenter,
            ControlStationLocalDataSource(),
            controlStationHref,
            SessionManager.getSession().sessionType.name
        )

    /**
     * Runs on the main dispatcher, which is why _dataCallback is set with value rather than
     * postValue.
     */
    private fun loadData() = viewModelScope.launch {
        director.showEditControlStation()
        // A null from the repository, such as an unknown href, yields the error case instead of a
        // station.
        _dataCallback.value = controlStationRepo.getControlStation(controlStationHref)
            ?.let { controlStation ->
                DataCallback.ShowControlStation(
                    controlStation,
                    ControlStationViewModelCreator.createViewModel(controlStation)
                        .apply {
                            // With currentPageIndex 2, the keypad opens on column 2. It hides the
                            // title, subtitle and edit link, turns edit mode on and hides the live
                            // button status.
                            setInitialColumnToDisplay(currentPageIndex)
                            setTitleVisible(false)
                            setSubtitleVisible(false)
                            setEditLinkVisible(false)
                            setEditModeEnabled(true)
                            setHideCurrentButtonStatus(true)
                        })
            }
            ?: DataCallback.ShowErrorAlertAndFinish(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
    }

    val navigateBackLiveData: LiveData<ConsumableEvent<Unit>>
        get() = _navigateBackLiveData
    val showAlertLiveData: LiveData<ConsumableEvent<BasicAlert>>
        get() = _showAlertLiveData
    val showEditControlStationLiveData: LiveData<EditControlStationLAG>
        get() = _showEditControlStationLiveData

    /**
     * Inner, so that it can post to the outer view model's LiveData fields.
     */
    inner class UseCasePresenter(
        private val blockInputFunc: (reason: String) -> Unit,
        private val unblockInputFunc: () -> Unit
    ) : IEditControlStationUseCasePresenter {
        /**
         * Blocking and unblocking go to the host's lambdas. The alert-hide and indicator calls
         * below are ignored.
         */
        override fun blockInput(message: String) = blockInputFunc(message)
        override fun hideAlert() = Unit
        override fun hideIndicator() = Unit
        /**
         * postValue lets the director call these methods from any thread. The value reaches
         * observers later on the main thread, and if two posts arrive before then, only the last
         * is kept.
         */
        override fun navigateBack() = _navigateBackLiveData.postValue(ConsumableEvent(Unit))
        override fun showAlert(alert: BasicAlert) = _showAlertLiveData.postValue(ConsumableEvent(alert))
        override fun showEditControlStation(editControlStationLAG: EditControlStationLAG) = _showEditControlStationLiveData.postValue(editControlStationLAG)
        override fun showIndicator(indicator: BasicIndicator) = Unit
        override fun unblockInput() = unblockInputFunc()
    }

    class EditControlStationViewModelFactory(
        private val application: Application,
        private val controlStationHref: String,
        private val currentPageIndex: Int,
        private val blockInput: (reason: String) -> Unit,
        private val unblockInput: () -> Unit
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds this view model. Its repository reads through the
         * application context, not an activity context.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return EditControlStationViewModel(
                controlStationHref,
                currentPageIndex,
                ControlStationRepo(LeapResourceDataSource(application.applicationContext)),
                blockInput,
                unblockInput
            ) as T
        }
    }
}
