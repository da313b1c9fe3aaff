/*
 * Connects the nested-area hierarchy screen to a shared director that does the work and calls back
 * into this view model as its presenter. The director is built once in init with local data
 * sources and a check of whether CCA device activation is enabled. Its callbacks (finish,
 * indicateOngoingActivity, indicateActivityCompleted) become events on two shared flows that the
 * screen collects. Events are launched on the injected scope if one was given, otherwise on
 * viewModelScope.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.datasource.DeviceLocalDataSourceImpl
import com.dradalor.mmw.activation.datasource.LinkLocalDataSourceImpl
import com.dradalor.mmw.adddevice.datasource.LinkNodeLocalDataSourceImpl
import com.dradalor.mmw.adddevice.datasource.ZoneLocalDataSourceImpl
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.controlstationsettings.data.database.ControlStationLocalDataSource
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.INestedAreaUseCasePresenter
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.NestedAreaUseCaseDirector
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * scope is a nullable var, so each callback uses scope?.launch, and an event is dropped if scope
 * is set to null after init.
 */
class NestedAreaUseCaseViewModel(
    activity: FragmentActivity,
    var scope: CoroutineScope? = null
) : AndroidViewModel(activity.application), INestedAreaUseCasePresenter {

    /**
     * This view model is passed to the director as its presenter. The activation check is passed
     * as a lambda, so it is evaluated by the director rather than fixed at construction.
     */
    val nestedAreaDirector: NestedAreaUseCaseDirector

    /**
     * Pair.first says whether to show (true) or hide (false) the progress dialog, and second is
     * the message. A hide event carries an empty string. With no replay, an event emitted while
     * nothing collects is lost.
     */
    private val underlyingShowProgress = MutableSharedFlow<Pair<Boolean, String>>()
    val showProgressDialog = underlyingShowProgress.asSharedFlow()

    /**
     * Emits true when the director asks the area list screen to close.
     */
    private val underlyingDismissAreaListScreen = MutableSharedFlow<Boolean>()
    val dismissAreaListCallback = underlyingDismissAreaListScreen.asSharedFlow()

    init {
        // An injected scope lets callers control where events run; without one, launches follow
        // the view model's lifetime.
        this.scope = scope ?: viewModelScope
        nestedAreaDirector = SharedIOManager.getInstance().system.getNestedAreaUseCaseDirector(
            this,
            ControlStationLocalDataSource(),
            DeviceLocalDataSourceImpl(getApplication<Application>().applicationContext),
            ZoneLocalDataSourceImpl(),
            LinkNodeLocalDataSourceImpl(),
            LinkLocalDataSourceImpl(getApplication<Application>().applicationContext)
        ) { ActivationHelper.isCcaDeviceActivationEnabled() }
    }

    suspend fun checkSystemHasSupportedDevicesForAdd(): Boolean = nestedAreaDirector.checkSystemHasSupportedDevicesForAdd()

    override fun finish() {
        scope?.launch {
            LutLog.i(LOGGER_TAG, "finish area hierarchy screen")
            underlyingDismissAreaListScreen.emit(true)
        }
    }

    override fun indicateActivityCompleted() {
        scope?.launch {
            LutLog.v(LOGGER_TAG, "emitting hide-progress event")
            underlyingShowProgress.emit(Pair(false, ""))
        }
    }

    override fun indicateOngoingActivity(message: String) {
        scope?.launch {
            LutLog.v(LOGGER_TAG, "emitting show-progress event")
            underlyingShowProgress.emit(Pair(true, message))
        }
    }

    /**
     * Areas are marked as needing sync before the director is told to finish, so that state is set
     * even if finishing triggers a dismiss event.
     */
    fun killScreen() {
        Area.markAllAreasAsNeedSync()
        nestedAreaDirector.finish()
    }

    /**
     * Ignores modelClass and always builds a NestedAreaUseCaseViewModel for the given activity, so
     * it must only be asked for that class.
     */
    class ViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NestedAreaUseCaseViewModel(activity) as T
        }
    }
}
