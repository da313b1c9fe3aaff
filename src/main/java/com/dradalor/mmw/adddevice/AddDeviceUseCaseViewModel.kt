/*
 * Connects an add-device use case director to the Android UI. The director calls the presenter
 * methods here, and each one launches on viewModelScope to publish state that screens observe.
 * Navigation goes to a StateFlow that keeps the latest destination. Alerts and the catalogue and
 * add-device LAGs go to LiveData, and progress changes go to a SharedFlow. The constructor builds
 * the director with this object as its presenter, and startDirector then hands control to it.
 */
package com.dradalor.mmw.adddevice

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.datasource.DeviceLocalDataSourceImpl
import com.dradalor.mmw.adddevice.datasource.LinkNodeLocalDataSourceImpl
import com.dradalor.mmw.adddevice.datasource.ZoneLocalDataSourceImpl
import com.dradalor.mmw.controlstationsettings.data.database.ControlStationLocalDataSource
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.adddevice.usecase.AddDeviceUseCaseDirector
import com.dradalor.unifiedbackend.adddevice.usecase.IAddDeviceUseCasePresenter
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AddDeviceUseCaseViewModel(
    application: Application,
    areaHref: String
) : AndroidViewModel(application), IAddDeviceUseCasePresenter {

    class ViewModelFactory(
        private val application: Application,
        private val areaHref: String
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always builds an AddDeviceUseCaseViewModel, so asking this
         * factory for any other class fails with a ClassCastException where the result is used.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AddDeviceUseCaseViewModel(application, areaHref) as T
    }

    sealed class NavigationCallback {
        data object None : NavigationCallback()
        data object ShowAddDeviceScreen : NavigationCallback()
        data object DeviceListScreen : NavigationCallback()
        /**
         * The null defaults mean the flow ended without a new device, as in exitAddDeviceFlow;
         * deviceCreated fills all three fields.
         */
        class ExitAddDeviceFlow(
            val controlStationHref: String? = null,
            val deviceHref: String? = null,
            val deviceType: DeviceType? = null
        ) : NavigationCallback()
        class ShowDeviceDiscoveryScreen(val discoveryLAG: DiscoveryLAG) : NavigationCallback()
    }

    /**
     * Kotlin initialises properties in declaration order, so the flows and LiveData below do not
     * exist yet while this call runs. The director must not call presenter methods during
     * construction.
     */
    private val director: AddDeviceUseCaseDirector = SharedIOManager.getInstance()
        .cachedSystem
        .addDeviceUseCaseDirector(
            this,
            areaHref,
            ControlStationLocalDataSource(),
            DeviceLocalDataSourceImpl(application.applicationContext),
            ZoneLocalDataSourceImpl(),
            LinkNodeLocalDataSourceImpl()
        )

    /**
     * A StateFlow drops a value equal to its current one. The data objects are equal to
     * themselves, so emitting DeviceListScreen twice in a row notifies collectors once.
     * ExitAddDeviceFlow is a plain class, so each new instance counts as a change.
     */
    @VisibleForTesting
    val underlyingNavigationCallback = MutableStateFlow<NavigationCallback>(NavigationCallback.None)
    @VisibleForTesting
    val underlyingAlert = MutableLiveData<BasicAlert?>()
    /**
     * With the default settings (replay 0, no buffer), an emit suspends until collectors take it,
     * and it is lost when no collector is active. Progress toggles sent before the UI collects are
     * never seen.
     */
    @VisibleForTesting
    val underlyingShowProgress = MutableSharedFlow<Pair<Boolean, String?>>()
    val showProgressDialog: SharedFlow<Pair<Boolean, String?>> = underlyingShowProgress.asSharedFlow()

    private val underlyingProductCatalogueLAG = MutableLiveData<ProductCatalogueLAG>()
    private val underlyingAddDeviceLAG = MutableLiveData<AddDeviceLAG>()

    val navigationCallback: StateFlow<NavigationCallback>
        get() = underlyingNavigationCallback
    val alert: LiveData<BasicAlert?>
        get() = underlyingAlert
    internal val productCatalogueLAG: LiveData<ProductCatalogueLAG>
        get() = underlyingProductCatalogueLAG
    val addDeviceLAG: LiveData<AddDeviceLAG>
        get() = underlyingAddDeviceLAG

    /**
     * Launching on viewModelScope sets the LiveData value on the main thread, whatever thread the
     * director calls from.
     */
    override fun showAlert(alert: BasicAlert) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "emitting presentAlert event")
            underlyingAlert.value = alert
        }
    }

    override fun hideAlert() {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "clearing alert")
            underlyingAlert.value = null
        }
    }

    /**
     * The catalogue is stored before navigation is emitted, so a screen that reacts to
     * DeviceListScreen can already read productCatalogueLAG.
     */
    override fun showProductCatalogue(productCatalogueLAG: ProductCatalogueLAG) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "emitting DeviceListScreen event")
            underlyingProductCatalogueLAG.value = productCatalogueLAG
            underlyingNavigationCallback.emit(NavigationCallback.DeviceListScreen)
        }
    }

    /**
     * As with the catalogue, the LAG is set first so the add-device screen finds it when
     * navigation arrives.
     */
    override fun showAddDevice(addDeviceLAG: AddDeviceLAG) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "emitting addDeviceScreen event")
            underlyingAddDeviceLAG.value = addDeviceLAG
            underlyingNavigationCallback.emit(NavigationCallback.ShowAddDeviceScreen)
        }
    }

    /**
     * The href objects are passed on as their url strings, so navigation consumers get plain
     * strings.
     */
    override fun deviceCreated(
        controlStationHref: ControlStationHref,
        deviceHref: DeviceHref,
        deviceType: DeviceType
    ) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "emitting ExitAddDeviceFlow event")
            underlyingNavigationCallback.emit(
                NavigationCallback.ExitAddDeviceFlow(
                    controlStationHref = controlStationHref.url,
                    deviceHref = deviceHref.url,
                    deviceType = deviceType
                )
            )
        }
    }

    override fun exitAddDeviceFlow() {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "emitting ExitAddDeviceFlow event")
            underlyingNavigationCallback.emit(
                NavigationCallback.ExitAddDeviceFlow()
            )
        }
    }

    /**
     * true paired with the message shows progress, and hideActivityIndicator sends false with a
     * null message.
     */
    override fun showActivityIndicator(message: String) {
        viewModelScope.launch {
            underlyingShowProgress.emit(Pair(true, message))
        }
    }

    override fun hideActivityIndicator() {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "AddDevice hide progress")
            underlyingShowProgress.emit(Pair(false, null))
        }
    }

    /**
     * Nothing is started from the constructor; this call is what starts the director.
     */
    fun startDirector() {
        director.start()
    }

}
