/*
 * Turns the HVAC use-case director's presenter callbacks into Kotlin flows that UI code can
 * collect. The director calls UseCasePresenter, which launches a coroutine for each call and emits
 * into the shared flows on this object. Navigation and dialog events go out as one-shot SharedFlow
 * emissions, while the screen data is held in a StateFlow. The director is built lazily with the
 * single private presenter instance, so every callback lands in these same flows.
 */
package com.dradalor.mmw.hvac

import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.hvac.lag.HvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleDetailLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacStatusLAG
import com.dradalor.unifiedbackend.hvac.usecase.HvacUseCaseDirector
import com.dradalor.unifiedbackend.hvac.usecase.IHvacUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object HvacPresenter {

    /**
     * Tells the UI which screen to show or whether to close the view. It carries no data; the
     * matching payload arrives separately on the data flow.
     */
    sealed class NavigationCallback {
        object ShowHvacs : NavigationCallback()
        object ShowSchedules : NavigationCallback()
        object ShowScheduleDetail : NavigationCallback()
        object DismissView : NavigationCallback()
    }

    /**
     * Payload for the screen named by the last navigation event. Its subclasses are plain classes,
     * so StateFlow equality is by reference and each new instance counts as a change.
     */
    sealed class DataCallback {
        class Hvacs(val status: HvacStatusLAG, val hvacs: List<HvacLAG>?) : DataCallback()
        class Schedules(val hvacName: String, val schedules: List<HvacScheduleLAG>?) : DataCallback()
        class ScheduleDetail(
            val scheduleDetail: HvacScheduleDetailLAG,
            val eventDetails: List<HvacEventLAG>
        ) : DataCallback()
        /**
         * Initial value of the data StateFlow, held until the director reports anything.
         */
        object None : DataCallback()
    }

    /**
     * Progress(true) shows the progress dialog and Progress(false) hides it; Alert carries the
     * alert to display.
     */
    sealed class DialogCallback {
        class Progress(val show: Boolean) : DialogCallback()
        class Alert(val alert: BasicAlert) : DialogCallback()
    }

    /**
     * The scope can be injected, so tests can pass their own scope instead of the Main-dispatcher
     * default. SupervisorJob keeps one failed emission from cancelling the others.
     */
    @VisibleForTesting
    class UseCasePresenter(
        private val coroutineScope: CoroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main)
    ) : IHvacUseCasePresenter {

        private val loggerTag: String = this.LOGGER_TAG

        /**
         * Each call launches its own coroutine and returns at once. If an emit suspends, emissions
         * from separate calls may interleave.
         */
        override fun showListOfHvacs(status: HvacStatusLAG, hvacs: List<HvacLAG>?) {
            coroutineScope.launch {
                LutLog.i(loggerTag, "emitting show-hvacs event: ${hvacs?.size}")
                // Navigation is emitted before the data, so a collector of both sees ShowHvacs
                // first. The SharedFlow has no replay, so if nobody is collecting the event is
                // dropped, while the data still stays in the StateFlow.
                underlyingHvacNavigationCallback.emit(NavigationCallback.ShowHvacs)
                underlyingHvacDataCallback.emit(DataCallback.Hvacs(status, hvacs))
            }
        }

        override fun showListOfSchedules(hvacName: String, schedules: List<HvacScheduleLAG>?) {
            coroutineScope.launch {
                LutLog.i(
                    loggerTag, "emitting show-schedules event: $hvacName (${schedules?.size})"
                )
                underlyingHvacNavigationCallback.emit(NavigationCallback.ShowSchedules)
                underlyingHvacDataCallback.emit(DataCallback.Schedules(hvacName, schedules))
            }
        }

        override fun showEditSchedule(
            scheduleDetail: HvacScheduleDetailLAG,
            eventDetails: List<HvacEventLAG>
        ) {
            coroutineScope.launch {
                // Expects the name attribute to hold BasicData with a String value; otherwise the
                // cast throws inside this coroutine and no events are emitted.
                val name = (scheduleDetail.nameAttribute.data as BasicData<*, *>).value as String
                LutLog.i(
                    loggerTag, "emitting show-schedule-detail event: $name (${eventDetails.size})"
                )
                underlyingHvacNavigationCallback.emit(NavigationCallback.ShowScheduleDetail)
                underlyingHvacDataCallback.emit(
                    DataCallback.ScheduleDetail(scheduleDetail, eventDetails)
                )
            }
        }

        override fun showAlert(alert: BasicAlert) {
            coroutineScope.launch {
                LutLog.i(loggerTag, "emitting show-two-button-alert event")
                underlyingHvacDialogCallback.emit(DialogCallback.Alert(alert))
            }
        }

        /**
         * With no replay or buffer, the emit waits until every current collector has received the
         * event.
         */
        override fun showActivityIndicator() {
            coroutineScope.launch {
                LutLog.i(loggerTag, "emitting show-progress-dialog event")
                underlyingHvacDialogCallback.emit(DialogCallback.Progress(true))
            }
        }

        override fun hideActivityIndicator() {
            coroutineScope.launch {
                LutLog.i(loggerTag, "emitting hide-progress-dialog event")
                underlyingHvacDialogCallback.emit(DialogCallback.Progress(false))
            }
        }

        /**
         * Emits only navigation and leaves the last data value in place.
         */
        override fun dismissLAG() {
            coroutineScope.launch {
                LutLog.i(loggerTag, "emitting dismiss-view event")
                underlyingHvacNavigationCallback.emit(NavigationCallback.DismissView)
            }
        }

        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
        override fun hideAlert() {}
    }

    /**
     * The single presenter instance the director reports to.
     */
    private val presenter = UseCasePresenter()

    /**
     * Built on first access, so callbacks can only arrive after some code reads director.
     */
    val director: HvacUseCaseDirector by lazy {
        SharedIOManager.getInstance().system.hvacDirector(presenter, true)
    }

    /**
     * StateFlow keeps only the latest value. A collector that starts later still receives the
     * current payload, but a slow collector can skip intermediate ones.
     */
    @VisibleForTesting
    val underlyingHvacDataCallback = MutableStateFlow<DataCallback>(DataCallback.None)
    val hvacDataCallback: StateFlow<DataCallback> = underlyingHvacDataCallback.asStateFlow()

    /**
     * Has no replay, so a dialog event emitted while no one collects is lost.
     */
    @VisibleForTesting
    val underlyingHvacDialogCallback = MutableSharedFlow<DialogCallback>()
    val hvacDialogCallback: SharedFlow<DialogCallback> = underlyingHvacDialogCallback.asSharedFlow()

    /**
     * Exposed read-only below; tests can emit directly into this flow.
     */
    @VisibleForTesting
    val underlyingHvacNavigationCallback = MutableSharedFlow<NavigationCallback>()
    val hvacNavigationCallback: SharedFlow<NavigationCallback> =
        underlyingHvacNavigationCallback.asSharedFlow()
}
