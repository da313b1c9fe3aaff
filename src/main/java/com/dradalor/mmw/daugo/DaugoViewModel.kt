/*
 * Presents a Daugo use-case director's output to the UI: the director calls the presenter methods
 * here, which store each screen's LAG object in its own LiveData and then post a navigation event
 * the UI observes. Alerts go through LiveData, and progress show/hide goes through a SharedFlow.
 * The director is built lazily, the first time start, onPause, onResume or refreshAreaNames runs.
 * Whether bleapData is null decides which director is built and which exit event leaveDaugo posts.
 * In the show methods, the LAG is posted before the navigation event, so both reach the main
 * thread in that order.
 */
package com.dradalor.mmw.daugo

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.bluetoothclaiming.BleDeviceSelector
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.interfaces.OnBleScanErrorListener
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.datafetcher.BleAssignmentDataFetchStrategyImpl
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.manager.featuremanager.FeatureWrapper
import com.dradalor.mmw.communicationpreparation.BleCommunicationPreparationStrategyImpl
import com.dradalor.mmw.communicationpreparation.BleTrustManagerFactoryProvider
import com.dradalor.mmw.discovery.BleDiscoveryStarterWrapper
import com.dradalor.mmw.discovery.BleNotifierWrapper
import com.dradalor.mmw.discovery.BleScannerWrapper
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.unifiedbackend.activation.SingleFlow
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.BluetoothError
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductCatalogueFlags
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoSystemOverviewLAG
import com.dradalor.unifiedbackend.daugo.usecase.DaugoUseCaseDirector
import com.dradalor.unifiedbackend.daugo.usecase.IDaugoUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

import java.util.UUID

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * bleapData selects the mode for this instance's whole life: non-null means the bleap director and
 * ExitBleap on leave, null means the regular director and Exit.
 */
class DaugoViewModel(
    private val bleapData: List<String>?,
    application: Application
) : AndroidViewModel(application), IDaugoUseCasePresenter {

    /**
     * This value is parsed with UUID.fromString when the director is built, so it must be in UUID
     * form or that first director access throws IllegalArgumentException.
     */
    private val claimerGuid = CommonUtils.getDeviceSupportID(application)

    /**
     * The default lazy is synchronized, so only one director is created even if the forwarding
     * methods below are called from several threads.
     */
    private val director: DaugoUseCaseDirector by lazy {
        // A single notifier is shared by the advertising starter, the scanner callbacks and
        // BleDiscoveryIO, so every Bluetooth failure reaches discovery through one stream; tryEmit
        // does not suspend and its result is ignored.
        val bluetoothErrorsNotifier = SingleFlow<BluetoothError>()
        val bleDiscoveryIO = BleDiscoveryIO(
            BleDiscoveryStarterWrapper {
                bluetoothErrorsNotifier.tryEmit(BluetoothError.ADVERTISEMENT_ERROR)
            },
            BleScannerWrapper(BleScanner(application, object : OnBleScanErrorListener {
                override fun onBluetoothScanFailed(error: Throwable) {
                    bluetoothErrorsNotifier.tryEmit(BluetoothError.SCANNING_ERROR)
                }

                // Permission failures are reported as SCANNING_ERROR, the same as scan failures,
                // and are additionally logged with the throwable.
                override fun onPermissionsErrorEncountered(error: Throwable) {
                    bluetoothErrorsNotifier.tryEmit(BluetoothError.SCANNING_ERROR)
                    LutLog.e(LOGGER_TAG,
                        "Scanner Permission Error - $error - Enabling bluetooth popup handled separately")
                }
            })),
            BleNotifierWrapper(BleDeviceSelector()),
            bluetoothErrorsNotifier
        )

        // The bleap director receives only the two flags rssiSlider and bleNoValidationActivation
        // plus bleapData; the other flags and the product catalogue flags are used only in the
        // regular branch.
        if (bleapData != null) {
            SharedIOManager.getInstance().cachedSystem.bleapDaugoDirector(
                this@DaugoViewModel,
                FeatureWrapper(FeatureEngine::rssiSlider),
                FeatureWrapper(FeatureEngine::bleNoValidationActivation),
                bleDiscoveryIO,
                BleCommunicationPreparationStrategyImpl(
                    UUID.fromString(claimerGuid),
                    BleTrustManagerFactoryProvider(application).createFactory()
                ),
                claimerGuid,
                BleAssignmentDataFetchStrategyImpl(),
                bleapData
            )
        } else {
            SharedIOManager.getInstance().cachedSystem.daugoDirector(
                this@DaugoViewModel,
                FeatureWrapper(FeatureEngine::editAreaNameFromActivation),
                FeatureWrapper(FeatureEngine::daugoAddDeviceHydra),
                FeatureWrapper(FeatureEngine::ccaDeviceActivation),
                ProductCatalogueFlags(FeatureWrapper(FeatureEngine::ardLumaris)),
                FeatureWrapper(FeatureEngine::rssiSlider),
                FeatureWrapper(FeatureEngine::bleNoValidationActivation),
                bleDiscoveryIO,
                BleCommunicationPreparationStrategyImpl(
                    UUID.fromString(claimerGuid),
                    BleTrustManagerFactoryProvider(application).createFactory()
                ),
                claimerGuid,
                BleAssignmentDataFetchStrategyImpl()
            )
        }
    }

    /**
     * Holds the current alert; null means no alert is shown, which is what hideAlert sets.
     */
    private val underlyingAlert: MutableLiveData<BasicAlert?> = MutableLiveData()
    /**
     * The default replay of 0 means a progress event emitted while nothing is collecting is
     * dropped, not stored for a later collector.
     */
    private val underlyingShowProgress = MutableSharedFlow<Pair<Boolean, String>>()

    /**
     * The first value says whether to show (true) or hide (false) the dialog, the second is its
     * message; hide events carry an empty message.
     */
    val showProgressDialog: SharedFlow<Pair<Boolean, String>> = underlyingShowProgress.asSharedFlow()

    /**
     * These are custom getters, not initializers, so referring to the backing fields declared
     * further down is fine; a plain initializer would capture null during construction.
     */
    val activationLAG: LiveData<DaugoActivationLAG> get() = underlyingActivationLAG
    val addDeviceLAG: LiveData<AddDeviceLAG> get() = underlyingAddDeviceLAG
    val alert: LiveData<BasicAlert?> get() = underlyingAlert
    val deactivationLAG: LiveData<DeactivationLAG> get() = underlyingDeactivationLAG
    val navigation: LiveData<NavigationEvent> get() = underlyingNavigation
    val prerequisiteLag: LiveData<ActivationPrerequisiteLag> get() = underlyingPrerequisiteLag
    internal val productCatalogueLAG: LiveData<ProductCatalogueLAG> get() = underlyingProductCatalogueLAG
    val systemOverviewLAG: LiveData<DaugoSystemOverviewLAG> get() = underlyingSystemOverviewLAG

    private val underlyingPrerequisiteLag: MutableLiveData<ActivationPrerequisiteLag> =
        MutableLiveData()

    private val underlyingSystemOverviewLAG: MutableLiveData<DaugoSystemOverviewLAG> =
        MutableLiveData()

    private val underlyingActivationLAG: MutableLiveData<DaugoActivationLAG> =
        MutableLiveData()

    private val underlyingDeactivationLAG: MutableLiveData<DeactivationLAG> =
        MutableLiveData()

    private val underlyingProductCatalogueLAG: MutableLiveData<ProductCatalogueLAG> =
        MutableLiveData()

    private val underlyingAddDeviceLAG: MutableLiveData<AddDeviceLAG> =
        MutableLiveData()

    private val underlyingNavigation: MutableLiveData<NavigationEvent> =
        MutableLiveData()

    // region IDaugoUseCasePresenter

    override fun hideAlert() {
        // Launching on viewModelScope runs on the main dispatcher, which setting LiveData.value
        // requires, so director threads can call this.
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "clearing alert")
            underlyingAlert.value = null
        }
    }

    override fun hideIndicator() {
        // no-op
    }

    override fun indicateActivityCompleted() {
        viewModelScope.launch {
            LutLog.v(LOGGER_TAG, "emitting hide-progress event")
            // Callers receive false with an empty message, for example (false, "") after an
            // activity that showed (true, "Scanning").
            underlyingShowProgress.emit(false to "")
        }
    }

    override fun indicateOngoingActivity(message: String) {
        viewModelScope.launch {
            LutLog.v(LOGGER_TAG, "emitting show-progress event")
            underlyingShowProgress.emit(true to message)
        }
    }

    override fun leaveActivation() {
        // postValue keeps only the latest pending value, so if several navigation events are
        // posted before the main thread runs, observers see only the last one.
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.POP,
                NavigationScreen.ACTIVATION
            )
        )
    }

    override fun leaveAddDevice() {
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.POP,
                NavigationScreen.ADD_DEVICE
            )
        )
    }

    /**
     * exportData reaches the UI only in bleap mode; for regular mode it is dropped and a plain
     * Exit is posted.
     */
    override fun leaveDaugo(exportData: List<String>?) {
        underlyingNavigation.postValue(if (bleapData != null) {
            ExitBleap(exportData)
        } else {
            Exit
        })
    }

    override fun leaveDaugoOverview() {
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.POP,
                NavigationScreen.SYSTEM_OVERVIEW
            )
        )
    }

    override fun leaveDeactivation() {
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.POP,
                NavigationScreen.DEACTIVATION
            )
        )
    }

    override fun leaveProductCatalogue() {
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.POP,
                NavigationScreen.PRODUCT_CATALOGUE
            )
        )
    }

    override fun routeToEditAreas() {
        underlyingNavigation.postValue(RenameAreas)
    }

    override fun routeToHelp() {
        underlyingNavigation.postValue(Help)
    }

    override fun showActivation(lag: DaugoActivationLAG) {
        // The LAG is posted before the PUSH, so the screen opened by the navigation event can read
        // its LAG from activationLAG.
        underlyingActivationLAG.postValue(lag)
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.PUSH,
                NavigationScreen.ACTIVATION
            )
        )
    }

    override fun showAddDevice(lag: AddDeviceLAG) {
        underlyingAddDeviceLAG.postValue(lag)
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.PUSH,
                NavigationScreen.ADD_DEVICE
            )
        )
    }

    override fun showAlert(alert: BasicAlert) {
        viewModelScope.launch {
            LutLog.i(LOGGER_TAG, "emitting presentAlert event")
            underlyingAlert.value = alert
        }
    }

    /**
     * Only records the current time with AutomaticProgrammingManager; no LiveData or navigation
     * event is posted for the banner.
     */
    override fun showCcxActivationInfoBanner() {
        AutomaticProgrammingManager.getInstance()
            .setCCXActivationExitTimestamp(System.currentTimeMillis())
    }

    override fun showDaugoOverview(lag: DaugoSystemOverviewLAG) {
        underlyingSystemOverviewLAG.postValue(lag)
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.PUSH,
                NavigationScreen.SYSTEM_OVERVIEW
            )
        )
    }

    override fun showDeactivation(lag: DeactivationLAG) {
        underlyingDeactivationLAG.postValue(lag)
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.PUSH,
                NavigationScreen.DEACTIVATION
            )
        )
    }

    override fun showIndicator(indicator: BasicIndicator) {
        // no-op
    }

    override fun showPrerequisites(lag: ActivationPrerequisiteLag) {
        // Uses PUSH_NO_BACKSTACK, i.e. Push(false), unlike the other show methods, which push with
        // back stack.
        underlyingPrerequisiteLag.postValue(lag)
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.PUSH_NO_BACKSTACK,
                NavigationScreen.PREREQUISITES
            )
        )
    }

    override fun showProductCatalogue(lag: ProductCatalogueLAG) {
        underlyingProductCatalogueLAG.postValue(lag)
        underlyingNavigation.postValue(
            ScreenNavigationEvent(
                NavigationAction.PUSH,
                NavigationScreen.PRODUCT_CATALOGUE
            )
        )
    }

    // endregion

    fun onPause() {
        // Like the other forwarding methods, the first call here triggers construction of the
        // director.
        director.pause()
    }

    fun onResume() {
        director.resume()
    }

    /**
     * Hands control to the director, which then calls back into the presenter methods above.
     */
    fun start() {
        director.start()
    }

    fun refreshAreaNames() {
        director.refreshAreaNames()
    }

    /**
     * Passes the constructor arguments through, because AndroidViewModel needs the Application and
     * the mode needs bleapData.
     */
    class Factory(
        private val bleapData: List<String>?,
        private val application: Application
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; a DaugoViewModel is always returned and the unchecked
            // cast is needed because T is erased.
            @Suppress("UNCHECKED_CAST")
            return DaugoViewModel(bleapData, application) as T
        }
    }

    enum class NavigationScreen {
        PREREQUISITES,
        SYSTEM_OVERVIEW,
        ACTIVATION,
        DEACTIVATION,
        PRODUCT_CATALOGUE,
        ADD_DEVICE,
    }

    /**
     * Push carries a back-stack flag, and Pop is a singleton; PUSH, PUSH_NO_BACKSTACK and POP are
     * the instances the presenter methods use.
     */
    sealed class NavigationAction {
        data class Push(val addToBackStack: Boolean) : NavigationAction()
        data object Pop : NavigationAction()

        companion object {
            val PUSH = Push(true)
            val PUSH_NO_BACKSTACK = Push(false)
            val POP = Pop
        }
    }

    /**
     * Sealed, so a when over the events the navigation LiveData emits can be exhaustive across the
     * objects and classes declared below.
     */
    sealed interface NavigationEvent

    data object RenameAreas : NavigationEvent

    data object Help : NavigationEvent

    data object Exit : NavigationEvent

    /**
     * Carries the data handed to leaveDaugo by the director, which may be null.
     */
    data class ExitBleap(val exportData: List<String>?) : NavigationEvent

    /**
     * Pairs a push or pop with the screen it applies to; for example, leaveDeactivation posts POP
     * with DEACTIVATION.
     */
    data class ScreenNavigationEvent(
        val action: NavigationAction,
        val screen: NavigationScreen
    ) : NavigationEvent

}
