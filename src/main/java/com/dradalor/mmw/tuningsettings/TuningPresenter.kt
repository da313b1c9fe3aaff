/*
 * Bridges a tuning settings use case director to the UI layer by turning the director's presenter
 * callbacks into observable streams. The inner UseCasePresenter is handed to the director at
 * construction. Each callback it receives launches a coroutine that either sets the trim overview
 * LiveData or emits a DataCallback, NavigationCallback or progress pair into a shared flow.
 * Blocking and unblocking input skip coroutines and call the constructor lambdas directly. The UI
 * observes only the read-only views.
 */
package com.dradalor.mmw.tuningsettings

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerListLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TuningSettingsLAG
import com.dradalor.unifiedbackend.tuningsettings.usecase.ITuningSettingsUseCasePresenter
import com.dradalor.unifiedbackend.tuningsettings.usecase.TuningSettingsUseCaseDirector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@StabilityInferred(parameters = 0)
class TuningPresenter(
    zoneHref: String,
    blockInput: (String) -> Unit,
    unblockInput: () -> Unit
) {
    /**
     * Inner so that its callbacks can write to the outer class's flows and LiveData. The
     * SupervisorJob keeps one failed emission from cancelling the scope's other coroutines. By
     * default all work runs on Dispatchers.Main.
     */
    inner class UseCasePresenter(
        private val blockInputFunc: (String) -> Unit,
        private val unblockInputFunc: () -> Unit,
        val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
        val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)
    ) : ITuningSettingsUseCasePresenter {

        override fun showTrimOverview(trimOverviewLAG: TrimOverviewLAG) {
            // LiveData.setValue must run on the main thread, which holds only while the dispatcher
            // stays Main.
            coroutineScope.launch(coroutineDispatcher) {
                mutableTrimOverviewLag.value = trimOverviewLAG
            }
        }

        override fun navigateBack() {
            coroutineScope.launch(coroutineDispatcher) {
                // Finish goes out on the data channel rather than the navigation channel, so a
                // collector of trimDataCallback handles closing the screen alongside alerts.
                underlyingTrimDataCallback.emit(DataCallback.Finish)
            }
        }

        override fun unblockInput() {
            unblockInputFunc()
        }

        override fun blockInput(message: String) {
            blockInputFunc(message)
        }

        override fun showProgress(message: String) {
            // There is no dispatcher argument here, but the scope's context already carries
            // coroutineDispatcher, so this runs where the other callbacks run.
            coroutineScope.launch {
                // The Boolean says whether the dialog is shown. Hiding sends false with a null
                // message.
                underlyingShowProgress.emit(Pair(true, message))
            }
        }

        override fun hideProgress() {
            coroutineScope.launch {
                underlyingShowProgress.emit(Pair(false, null))
            }
        }

        override fun showTrimTuning(tuningSettingsLAG: TuningSettingsLAG) {
            coroutineScope.launch(coroutineDispatcher) {
                underlyingTrimNavigationCallback.emit(NavigationCallback.ShowTrimTuning(tuningSettingsLAG))
            }
        }

        override fun showLoadControllers(loadControllerListLAG: LoadControllerListLAG) {
            coroutineScope.launch(coroutineDispatcher) {
                underlyingTrimNavigationCallback.emit(NavigationCallback.ShowLoadControllers(loadControllerListLAG))
            }
        }

        override fun showAlert(alert: BasicAlert) {
            coroutineScope.launch(coroutineDispatcher) {
                underlyingTrimDataCallback.emit(DataCallback.Alert(alert))
            }
        }

        override fun hideAlert() {
        }

        override fun showIndicator(indicator: BasicIndicator) {
        }

        override fun hideIndicator() {
        }
    }

    sealed class DataCallback {
        class Alert(val alert: BasicAlert) : DataCallback()
        object Finish : DataCallback()
        object None : DataCallback()
    }

    sealed class NavigationCallback {
        class ShowTrimTuning(val tuningSettingsLAG: TuningSettingsLAG) : NavigationCallback()
        class ShowLoadControllers(val loadControllersLAG: LoadControllerListLAG) : NavigationCallback()
    }

    /*
    region member fields
    ==============================================================================================
    */
    private val presenter = UseCasePresenter(blockInput, unblockInput)
    /**
     * The presenter must exist before this call because the director keeps it to report back. The
     * session type is passed as its enum name.
     */
    val director: TuningSettingsUseCaseDirector =
        SharedIOManager.getInstance().system.tuningSettingsDirector(
           zoneHref,
            presenter,
            SessionManager.session.sessionType.name
        )


    /**
     * Mutable and exposed for tests to emit into. MutableSharedFlow() has no replay or buffer, so
     * an event emitted while nobody collects is dropped, and emit suspends until every current
     * collector takes it.
     */
    @VisibleForTesting
    val underlyingTrimDataCallback = MutableSharedFlow<DataCallback>()
    val trimDataCallback = underlyingTrimDataCallback.asSharedFlow()

    /**
     * Unlike the shared flows, LiveData keeps the last overview, so an observer that attaches
     * later still receives it.
     */
    val mutableTrimOverviewLag: MutableLiveData<TrimOverviewLAG> =
        MutableLiveData()
    val trimOverviewLiveData: LiveData<TrimOverviewLAG> = mutableTrimOverviewLag

    @VisibleForTesting
    val underlyingTrimNavigationCallback = MutableSharedFlow<NavigationCallback>()
    val trimNavigationCallback = underlyingTrimNavigationCallback.asSharedFlow()

    @VisibleForTesting
    val underlyingShowProgress = MutableSharedFlow<Pair<Boolean, String?>>()
    val showProgressDialog = underlyingShowProgress.asSharedFlow()

    /*
    endregion member fields
    ==============================================================================================
    */
}
