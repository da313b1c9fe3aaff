/*
 * Loads the system data that the BLE activation area screen needs and reports the outcome through
 * LiveData. Creating the view model starts loadSystemData. It publishes Loading on the calling
 * thread, then runs the repository download on coroutineDispatcher. Success publishes Data;
 * failure publishes Error with retry and exit actions. Retry calls loadSystemData again, and exit
 * fires the back-press event. Separate queries report whether the project has child areas or
 * matching devices.
 */
package com.dradalor.mmw.presenter.ble

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.helper.error.ErrorAction
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BleLoadingViewModel(
    private val app: Application,
    private val repo: BleActivationRepo,
    @VisibleForTesting
    internal var coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AndroidViewModel(app) {

    /**
     * Loading carries a string resource id, Data carries Unit and Error carries an ErrorDataModel.
     * Each is wrapped in ConsumableEvent so that an observer acts on it once.
     */
    private val _screenState = MutableLiveData<ConsumableEvent<ScreenState<ErrorDataModel, Int, Unit>>>()

    private val _backPressEvent = MutableLiveData<ConsumableEvent<Unit>>()

    init {
        loadSystemData()
    }

    /**
     * Ignores modelClass and builds a BleLoadingViewModel with the default IO dispatcher, so the
     * unchecked cast fails only if a caller requests another type.
     */
    class ViewModelFactory(
        private val app: Application,
        private val bleActivationRepo: BleActivationRepo
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BleLoadingViewModel(app, bleActivationRepo) as T
        }
    }

    private suspend fun downloadSystemData() {
        try {
            val startTime = System.currentTimeMillis()
            LutLog.d(LOGGER_TAG, "Loading system data for BLE Activation Area Screen")
            repo.downloadDataForAreaHierarchy(coroutineDispatcher)
            // postValue is used because this runs on coroutineDispatcher rather than the main
            // thread.
            _screenState.postValue(ConsumableEvent(ScreenState.Data(Unit)))
            val timeTaken = System.currentTimeMillis() - startTime
            LutLog.d(LOGGER_TAG, "Loading system data for BLE Activation Area Screen completed in $timeTaken ms")
            // Converts milliseconds to seconds as a float, for example 2500 ms gives 2.5.
            BleAnalyticsHelper.logOnFinishedLoadingSystemAnalytics(timeTaken / 1000f)
        } catch (e: Exception) {
            val message = "Error Loading system data for BLE Activation Area Screen $Unit"
            e.printStackTrace()
            LutLog.e(LOGGER_TAG, message)
            // Retry restarts the whole cycle: the state goes back to Loading and a new download
            // begins. Exit only posts the back-press event.
            val errorDataModel = ErrorDataModel(
                R.string.progress_message_loading_system,
                R.string.timeout_default_message,
                listOf(
                    ErrorAction(R.string.btn_title_retry, true) { loadSystemData() },
                    ErrorAction(R.string.btn_title_exit, false) { _backPressEvent.postValue(ConsumableEvent(Unit)) },
                )
            )
            _screenState.postValue(ConsumableEvent(ScreenState.Error(errorDataModel)))
            BleAnalyticsHelper.tagEvent(R.string.analytics_event_fail_to_load_system_for_activation)
        }
    }

    fun hasAreasInProject(project: Project? = Project.load()): Boolean {
        // Calls resetChildAreas on the root area before reading childAreas. The result is false
        // when the project is null, it has no rootAreaHref, or Area.load returns null.
        return (project?.rootAreaHref?.let { Area.load(it)?.apply { resetChildAreas() }?.childAreas?.isNotEmpty() }) ?: false
    }

    fun hasCcxOrCcaDevicesInProject(): Boolean {
        return Device.loadAllPegasusAndRFDevices().isNotEmpty()
    }

    fun getBackPressEvent() = _backPressEvent as LiveData<ConsumableEvent<Unit>>

    fun getScreenState() = _screenState as LiveData<ConsumableEvent<ScreenState<ErrorDataModel, Int, Unit>>>

    fun loadSystemData() {
        // setValue must run on the main thread, both from init and when a retry action fires.
        _screenState.value = ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading_system))
        viewModelScope.launch(coroutineDispatcher) {
            downloadSystemData()
        }
    }
}
