/*
 * Loads the data the BLE activation area screen needs and reports the outcome as one-shot screen
 * states. Creating the model calls loadSystemData, which sets a Loading state at once and then
 * runs downloadSystemData on the injected dispatcher. That coroutine downloads the area hierarchy
 * through the repo, checks the project's areas and devices, and posts either Data or an Error. If
 * the download or the checks throw, the error offers a retry, which re-enters loadSystemData, and
 * an exit, which fires the back-press event. ViewModelFactory builds the model with the default IO
 * dispatcher.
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
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.supportsActivation
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.helper.error.ErrorAction
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Screen state of the activation loading screen: error, progress message id and data. */
typealias LoadingScreenState = ScreenState<ActivationLoadingError, Int, Unit>

/**
 * The MVVM ViewModel implementation that interacts with the Presentation Layer of
 * MVP to update the UI when appropriate.
 *
 * @property app The Android application [Application] element.
 * @property repo The [BleActivationRepo] that handles fetching and updating data.
 *
 * @constructor Call [ViewModelFactory] to create.
 */
class ActivationLoadingViewModel(private val app: Application, private val repo: BleActivationRepo,
                                 @VisibleForTesting internal var coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) : AndroidViewModel(app) {
    // Each state is wrapped in ConsumableEvent so an observer handles it once; the coroutine uses
    // postValue, while loadSystemData sets value directly.
    private val _screenState = MutableLiveData<ConsumableEvent<LoadingScreenState>>()
    ////////////////////////////////////////////////////////////////////////////
    ////                            Loading Screen Triggers
    ////////////////////////////////////////////////////////////////////////////
    /** A consumable event that will finish the loading screen activity. */
    private val _backPressEvent = MutableLiveData<ConsumableEvent<Unit>>()
    // Loading starts as soon as the factory creates the model, so the first Loading state is set
    // before any observer attaches and reaches it as the latest LiveData value.
    init {
        loadSystemData()
    }

    private suspend fun downloadSystemData() {
        // Load system data
        try {
            val startTime = System.currentTimeMillis()
            LutLog.d(LOGGER_TAG, "Loading system data for BLE Activation Area Screen")
            // The area and device checks below run only after this download returns; if it throws,
            // they are skipped and the catch block posts the retry error.
            repo.downloadDataForAreaHierarchy(coroutineDispatcher)
            // Data needs at least one child area under the root and either the add-device feature
            // enabled or an activatable device; for example, areas present, feature off and no
            // activatable device leads to the Error branch.
            if (hasAreasInProject() && (FeatureEngine.daugoAddDeviceHydra().isEnabled || hasActivatableDevicesInProject())) {
                _screenState.postValue(ConsumableEvent(ScreenState.Data(Unit)))
            } else {
                LutLog.e(LOGGER_TAG, "Error finding any areas in the project or CCX devices while add device is not supported")
                // The reason text depends only on whether the CCA activation feature is enabled.
                val errorDescriptionId = when (FeatureEngine.ccaDeviceActivation().isEnabled) {
                    true -> R.string.message_app_supports_type_x_and_type_a_devices_only
                    else -> R.string.message_app_supports_type_x_devices_only
                }
                // This error has an empty action list, so it offers no retry, unlike the exception
                // error below.
                val error = ActivationLoadingError(
                        underlyingError = ErrorDataModel(
                                titleId = R.string.title_no_devices_to_activate,
                                reasonId = errorDescriptionId,
                                actions = emptyList(),
                        ),
                        extraInfoId = R.string.message_add_supported_devices_and_transfer,
                )

                _screenState.postValue(ConsumableEvent(ScreenState.Error(error)))
            }
            // Timing and analytics run after both the Data and Error outcomes, but an exception
            // skips them.
            val totalTime = System.currentTimeMillis() - startTime
            LutLog.d(LOGGER_TAG, "Loading system data for BLE Activation Area Screen completed in $totalTime ms")
            // Milliseconds are converted to seconds as a float, so 2500 ms is logged as 2.5.
            BleAnalyticsHelper.logOnFinishedLoadingSystemAnalytics(totalTime/1000f)
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Error Loading system data for BLE Activation Area Screen", e)

            // Retry calls loadSystemData, which sets Loading again and launches a new download;
            // exit posts the back-press event.
            val error = ActivationLoadingError(
                underlyingError = ErrorDataModel(
                    titleId = R.string.progress_message_loading_system,
                    reasonId = R.string.timeout_default_message,
                    actions = listOf(
                        ErrorAction(R.string.btn_title_retry, true) {
                            loadSystemData()
                        },
                        ErrorAction(R.string.btn_title_exit, false) {
                            _backPressEvent.postValue(ConsumableEvent(Unit))
                        },
                    ),
                ),
            )

            BleAnalyticsHelper.tagEvent(R.string.analytics_event_fail_to_load_system_for_activation)
            _screenState.postValue(ConsumableEvent(ScreenState.Error(error)))
        }
    }

    /**
     * Get all devices in the system and if at least one of them is activatable or
     * support activation, the result would return true.
     */
    private fun hasActivatableDevicesInProject(): Boolean {
        // Returns true at the first device whose first link node has a link type that maps to an
        // enum value that supports activation. A null device, no link nodes or an unmapped link
        // type counts as not activatable, and an empty list gives false.
        val devices = Device.loadAllPegasusAndRFDevices()

        devices.forEach { device ->
            val linkType = device?.linkNodes?.firstOrNull()?.link?.linkType
            val linkTypeEnum = linkType?.let { LinkTypeEnum.safeValueOf(it) }
            val canActivate = linkTypeEnum?.let { it.supportsActivation() } ?: false
            if (canActivate) {
                return true
            }
        }

        return false
    }

    ////////////////////////////////////////////////////////////////////////////
    ////                            Public Loading Screen Methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The live data that triggers finishing the loading screen.
     */
    fun getBackPressEvent(): LiveData<ConsumableEvent<Unit>> = _backPressEvent

    /**
     * The live data screen state based on [LoadingScreenState].
     */
    fun getScreenState(): LiveData<ConsumableEvent<LoadingScreenState>> = _screenState

    // The default argument loads the project at each call. Any null along project, root href, area
    // or childAreas yields false, and childAreas is read only after resetChildAreas.
    fun hasAreasInProject(
            project: Project? = Project.load()
    ): Boolean {
        return project?.rootAreaHref?.let { href ->
            Area.load(href)?.let { area ->
                area.resetChildAreas()
                area.childAreas?.let { it.isNotEmpty() }
            }
        }
        ?: false
    }

    // Counts any loaded device regardless of link type, unlike hasActivatableDevicesInProject, so
    // an empty list is the only false case.
    fun hasCcxOrCcaDevicesInProject(): Boolean {
        val devices = Device.loadAllPegasusAndRFDevices()
        return devices.isNotEmpty()
    }

    /**
     * Method to load the system data
     *
     */
    fun loadSystemData() {
        // Setting value directly makes Loading visible before the coroutine starts, but unlike
        // postValue it must be called on the main thread.
        _screenState.value = ConsumableEvent(
                ScreenState.Loading(message = R.string.progress_message_loading_system))

        // Launching in viewModelScope cancels the download when the model is cleared.
        viewModelScope.launch(coroutineDispatcher) {
            downloadSystemData()
        }
    }

    /**
     * Factory to pass the repo to the ViewModel
     */
    class ViewModelFactory(private val app: Application, private val bleActivationRepo: BleActivationRepo) : ViewModelProvider.Factory {
        /**
         * modelClass is never checked, so the unchecked cast holds only when callers request
         * ActivationLoadingViewModel; the model gets the default IO dispatcher.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ActivationLoadingViewModel(app, bleActivationRepo) as T
        }
    }
}
