/*
 * Connects an edit-zone screen to a shared use-case director and turns the director's presenter
 * callbacks into LiveData events for the UI. The constructor builds an inner UseCasePresenter,
 * then hands it to the director together with the zone href, feature flags and the session role.
 * Screen content and alerts go out on dataCallback. Navigation goes out on navigationCallback
 * wrapped in ConsumableEvent. The last EditZoneLAG received is kept so the edit screen can be
 * shown again without a new director call.
 */
package com.dradalor.mmw.zonesettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.zonesettings.data.database.ZoneLocalDataSource
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.zonesettings.lag.EditZoneLAG
import com.dradalor.unifiedbackend.zonesettings.usecase.EditZoneUseCaseDirector
import com.dradalor.unifiedbackend.zonesettings.usecase.IEditZoneUseCasePresenter

class EditZoneUseCaseViewModel(
    zoneHref: String,
    hydraHetLetFeatureEnabled: Boolean,
    hydraEditZoneNameClassicViewEnabled: Boolean,
    blockInput: (message: String) -> Unit,
    unblockInput: () -> Unit,
) : ViewModel() {
    /**
     * Stays null if the cached system returns no director; every use goes through a safe call.
     */
    var director: EditZoneUseCaseDirector? = null
    private val presenter: UseCasePresenter
    private var editZoneLAG: EditZoneLAG? = null

    init {
        // The presenter must exist before the director is requested, because it is passed as the
        // director's first argument.
        presenter = UseCasePresenter(blockInput, unblockInput)
        // The customer flag is true only when the session type equals UserRole.CUSTOMER; the
        // role's enum name is also passed through as text.
        director = SharedIOManager.getInstance().cachedSystem.getEditZoneUseCaseDirector(
            presenter, ZoneLocalDataSource(), zoneHref,
            hydraHetLetFeatureEnabled, hydraEditZoneNameClassicViewEnabled,
            SessionManager.session.sessionType == UserRole.CUSTOMER,
            SessionManager.session.sessionType.name
        )
    }

    /**
     * One-shot navigation: ConsumableEvent wraps each Finish or TrimOverviewScreen so an observer
     * can act on it once, even after the value is redelivered.
     */
    private val _navigationCallback = MutableLiveData<ConsumableEvent<DataCallback>>()
    val navigationCallback: LiveData<ConsumableEvent<DataCallback>> get() = _navigationCallback
    /**
     * Holds the latest screen, alert or voice-alias value, which a newly attached observer
     * receives again.
     */
    private val _dataCallback = MutableLiveData<DataCallback>()
    val dataCallback: LiveData<DataCallback> get() = _dataCallback

    sealed class DataCallback {
        object Finish : DataCallback()
        class Alert(val alert: BasicAlert) : DataCallback()
        class VoiceAliasAlert(val message: String) : DataCallback()
        object TrimOverviewScreen : DataCallback()
        class EditZoneScreen(val editZoneLAG: EditZoneLAG) : DataCallback()
    }

    /**
     * Reposts the cached LAG if one exists; otherwise asks the director for it and does nothing
     * when the director is null.
     */
    fun showEditZoneScreen() {
        editZoneLAG?.let { editZoneLAG ->
            _dataCallback.postValue(DataCallback.EditZoneScreen(editZoneLAG))
        } ?: director?.showEditZoneScreen()
    }

    inner class UseCasePresenter(
        private val blockInputFunc: (message: String) -> Unit,
        private val unblockInputFunc: () -> Unit,
    ) : IEditZoneUseCasePresenter {
        override fun showEditZone(editZoneLAG: EditZoneLAG) {
            // Caching here lets later showEditZoneScreen calls skip the director.
            this@EditZoneUseCaseViewModel.editZoneLAG = editZoneLAG
            // postValue allows calls from any thread; if several values are posted before the main
            // thread runs, observers get only the last one.
            _dataCallback.postValue(DataCallback.EditZoneScreen(editZoneLAG))
        }

        override fun showVoiceAliasAlert(message: String) {
            _dataCallback.postValue(DataCallback.VoiceAliasAlert(message))
        }

        override fun showTrimOverview() {
            _navigationCallback.postValue(ConsumableEvent(DataCallback.TrimOverviewScreen))
        }

        override fun navigateBack() {
            _navigationCallback.postValue(ConsumableEvent(DataCallback.Finish))
        }

        override fun showIndicator(indicator: BasicIndicator) {
            // Not Used
        }

        override fun hideIndicator() {
            // Not Used
        }

        override fun showAlert(alert: BasicAlert) {
            _dataCallback.postValue(DataCallback.Alert(alert))
        }

        override fun hideAlert() {
            // Not Used
        }

        /**
         * Input blocking is delegated to the lambdas given to the ViewModel constructor.
         */
        override fun blockInput(message: String) {
            blockInputFunc(message)
        }

        override fun unblockInput() {
            unblockInputFunc()
        }
    }

    class EditZoneUseCaseViewModelFactory(
        val zoneHref: String,
        val hydraHetLetFeatureEnabled: Boolean,
        val hydraEditZoneNameClassicViewEnabled: Boolean,
        private val blockInput: (message: String) -> Unit,
        private val unblockInput: () -> Unit,
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored, so this factory always builds an EditZoneUseCaseViewModel and the
         * cast is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditZoneUseCaseViewModel(
                zoneHref,
                hydraHetLetFeatureEnabled,
                hydraEditZoneNameClassicViewEnabled,
                blockInput,
                unblockInput
            ) as T
        }
    }
}
