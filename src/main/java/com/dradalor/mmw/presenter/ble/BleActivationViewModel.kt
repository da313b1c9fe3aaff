/*
 * Matches a scanned Bluetooth LE device to a logical project Device on the activation screen and
 * claims it. The nested factory builds a TrustManagerFactory from PEM certificate chains bundled
 * in assets and passes it to the view model, which hands it to BleCommandRepo on every claim. At
 * construction the view model mirrors the repo's loading, update and error LiveData into its own,
 * subscribes to device-found notifications so it can clear stale claimed status, and schedules
 * auto selection after a delay. A claim request runs a chain of checks (busy flag, current
 * selection, device type, project product type). It either starts an asynchronous claim or posts
 * one mismatch event for the UI, and onCleared stops the subscription and the RSSI polling job.
 */
package com.dradalor.mmw.presenter.ble

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.BleFormFactor
import com.dradalor.bluetoothclaiming.BleSystemType
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceFoundListener
import com.dradalor.bluetoothclaiming.interfaces.RSSIInterface
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.BleDeviceIndicatorEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.dataModels.BleAssignmentMismatchErrorData
import com.dradalor.mmw.dataModels.BleCrossAssignmentAlertData
import com.dradalor.mmw.dataModels.BleProjectTypeMismatchErrorData
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.periodicLaunch
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.repositories.ble.BleCommandRepo
import com.dradalor.sharedutils.SecurityUtils
import com.dradalor.sharedutils.helper.ConsumableEvent

import io.reactivex.disposables.Disposable

import java.security.KeyStore

import javax.net.ssl.TrustManagerFactory

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental

/**
 * ViewModel class to service the BLE activation screen
 */
class BleActivationViewModel(
    activationCoordinator: BleActivationCoordinator,
    private val deviceSelector: DeviceSelector,
    private val trustManagerFactory: TrustManagerFactory,
    private val commandHandler: BleCommandRepo,
    private val waitTime: Long = WAIT_TIME
) : BaseBleSelectorScreenViewModel(activationCoordinator, deviceSelector) {

    /**
     * Subscription to the selector's device-found stream, made in init. It stays null when the
     * selector exposes no observable, and onCleared disposes it.
     */
    @VisibleForTesting
    var _deviceSearchSubscription: Disposable? = null
    /**
     * Holds the polling job from the most recent startScanningRSSI call, and onCleared cancels
     * that job.
     */
    private var scanRSSIJob: Job? = null
    /**
     * A mediator, so that loading events re-posted from the repo and those posted here by
     * claimDevice reach observers through one LiveData.
     */
    private val _loadingEvent: MediatorLiveData<ConsumableEvent<LoadingEvent>> = MediatorLiveData()
    private val _failedToClaimDeviceError: MediatorLiveData<ConsumableEvent<LutBleDevice>> =
        MediatorLiveData()
    private val _bleDeviceRSSIUpdate: MutableLiveData<ConsumableEvent<BleDeviceIndicatorEnum>> =
        MutableLiveData()
    private val _incompatibleAssignmentAttempted: MutableLiveData<ConsumableEvent<BleAssignmentMismatchErrorData>> =
        MutableLiveData()
    private val _bleCrossAssignmentAlertMutableLiveData: MutableLiveData<ConsumableEvent<BleCrossAssignmentAlertData>> =
        MutableLiveData()
    private val _incompatibleProjectTypeAssignmentAttempted: MutableLiveData<ConsumableEvent<BleProjectTypeMismatchErrorData>> =
        MutableLiveData()
    /**
     * Fed both by the repo's deviceToUpdate events and by deviceUnclaimed, and exposed as
     * claimedOrUnclaimedDevice.
     */
    private val _deviceToUpdate = MediatorLiveData<Device>()
    /**
     * Mirrors the repo's system connection failures. init also tags an analytics event for each
     * one it forwards.
     */
    private val _failedSystemConnectionError =
        MediatorLiveData<ConsumableEvent<AlertDialogDataModel>>()
    /**
     * Wall-clock time in milliseconds, taken in init right after the device-found subscription is
     * made.
     */
    private val searchDeviceStartTime: Long

    /**
     * Factory that builds the trust store for BLE claiming and creates the [BleActivationViewModel].
     *
     * @param context
     * @param commandRepo
     * @param activationCoordinator
     */
    class BleActivationViewModelFactory(
        private val context: Context,
        private val commandRepo: BleCommandRepo,
        private val activationCoordinator: BleActivationCoordinator,
    ) : ViewModelProvider.Factory {
        /**
         * Loads the production certificates (and, when non-prod CCX is enabled, the development
         * and revoked certificates) into a key store and creates a new [BleActivationViewModel].
         *
         * @param modelClass The `Class` of the `ViewModel` to create
         * @return The newly created `ViewModel`
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The production chain is opened unconditionally. If the asset cannot be opened, the
            // call throws and no view model is created.
            val stream =
                context.applicationContext.assets.open(BLE_CERT_FILE_PATH)
            // Creates an empty in-memory key store. load(null) initialises it without reading any
            // stream, and it must run before entries can be set.
            val keyStore = KeyStore.getInstance("BKS")
            keyStore.load(null)

            // use closes the asset stream once the PEM chain has been parsed, also when parsing
            // throws.
            val productionCerts = stream.use { SecurityUtils.getCertificateChainFromPem(it) }
            // Each certificate gets an alias made from the prefix plus its position, for example
            // ble_prod_cert0 and ble_prod_cert1, so entries of one chain don't overwrite each
            // other. checkValidity throws for an expired or not yet valid production certificate,
            // which aborts creation.
            for ((index, cert) in productionCerts.withIndex()) {
                cert.checkValidity()
                keyStore.setCertificateEntry(BLE_PROD_CERT_ALIAS + index, cert)
            }

            // The extra chains are loaded only while the non-prod feature flag is enabled. Each
            // uses its own alias prefix, and unlike the production chain their dates are not
            // checked here.
            if (FeatureEngine.activateNonProdCCX().isEnabled) {
                val dev2022Stream =
                    context.applicationContext.assets.open(BLE_CERT_2022_FILE_PATH)
                val dev2022Certs = dev2022Stream.use { SecurityUtils.getCertificateChainFromPem(it) }
                for ((index, cert) in dev2022Certs.withIndex()) {
                    keyStore.setCertificateEntry(BLE_DEV_CERT_2022_ALIAS + index, cert)
                }

                val dev2021Stream =
                    context.applicationContext.assets.open(BLE_CERT_2021_FILE_PATH)
                val dev2021Certs = dev2021Stream.use { SecurityUtils.getCertificateChainFromPem(it) }
                for ((index, cert) in dev2021Certs.withIndex()) {
                    keyStore.setCertificateEntry(BLE_DEV_CERT_2021_ALIAS + index, cert)
                }

                val revokedCertsStream =
                    context.applicationContext.assets.open(BLE_REVOKED_CERT_FILE_PATH)
                val revokedCertsChain = revokedCertsStream.use { SecurityUtils.getCertificateChainFromPem(it) }
                for ((index, cert) in revokedCertsChain.withIndex()) {
                    keyStore.setCertificateEntry(BLE_REVOKED_CERT_ALIAS + index, cert)
                }
            }


            // Uses the platform default algorithm and is initialised with the key store, so every
            // certificate entry set above becomes trusted material for the claim.
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)

            // The cast is unchecked: whatever modelClass is asked for, a BleActivationViewModel is
            // returned.
            @Suppress("UNCHECKED_CAST")
            return BleActivationViewModel(
                activationCoordinator,
                activationCoordinator.deviceSelector,
                trustManagerFactory,
                commandRepo,
                WAIT_TIME
            ) as T
        }

        companion object {
            private const val BLE_CERT_2021_FILE_PATH =
                "security/pegasus_ketra_alpha_devices_trust_chain_2021.pem"
            private const val BLE_CERT_2022_FILE_PATH =
                "security/pegasus_ketra_alpha_devices_trust_chain_2022.pem"
            private const val BLE_CERT_FILE_PATH = "security/ketra_devices_trusted_chain.pem"
            private const val BLE_REVOKED_CERT_FILE_PATH = "security/revoked_certs.pem"
            private const val BLE_PROD_CERT_ALIAS = "ble_prod_cert"
            private const val BLE_REVOKED_CERT_ALIAS = "revoked_certs"
            private const val BLE_DEV_CERT_2022_ALIAS = "ble_dev_cert_2022"
            private const val BLE_DEV_CERT_2021_ALIAS = "ble_dev_cert_2021"
        }
    }

    init {
        // Repo loading events are re-posted unchanged, merging them with the show and hide events
        // posted by claimDevice.
        _loadingEvent.addSource(commandHandler.loadingEvent) { _loadingEvent.postValue(it) }
        // Reading deviceFoundListener builds a new listener object, and the method reference binds
        // the one built here. A null observable leaves the subscription null.
        _deviceSearchSubscription =
            deviceSelector.onBleDeviceFoundObservable?.subscribe(deviceFoundListener::onDeviceFound)
        searchDeviceStartTime = System.currentTimeMillis()
        // Each repo event is unwrapped with getOrNull, and only a non-null device is posted.
        _deviceToUpdate.addSource(commandHandler.deviceToUpdate) { event ->
            event.getOrNull()?.let {
                _deviceToUpdate.postValue(it)
            }
        }
        _failedToClaimDeviceError.addSource(commandHandler.failedBleCommandToDeviceError) {
            _failedToClaimDeviceError.postValue(it)
        }
        // Besides forwarding the error, every failure tags the connection-unsuccessful analytics
        // event.
        _failedSystemConnectionError.addSource(commandHandler.failedSystemConnectionError) {
            _failedSystemConnectionError.postValue(it)
            BleAnalyticsHelper.tagEvent(R.string.analytics_connection_unsuccessful)
        }
        // Runs last in init, after all sources and the subscription are in place.
        initializeScanner()
    }

    /**
     * Claims a Device that has been selected to be activated or reprogrammed
     *
     * @param device
     * @param coroutineScope
     * @param coroutineDispatcher
     */
    @JvmOverloads
    fun claimLogicalDevice(
        device: Device,
        coroutineScope: CoroutineScope = viewModelScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Passes wasZoneShortcut false, marking a claim on a device the user picked rather than
        // one chosen by a section's assign button.
        handleSelectedDevice(device, false, coroutineScope, coroutineDispatcher)
    }

    /**
     * When the zone assign button is clicked, we take the first unclaimed device
     * of that section.
     *
     * @param sectionViewModel Section on which assign button is clicked
     * @param coroutineScope scope for ViewModel
     * @param coroutineDispatcher dispatcher for ViewModel
     */
    @JvmOverloads
    fun onZoneAssignedClicked(
        sectionViewModel: BleViewModel.BleSectionViewModel,
        coroutineScope: CoroutineScope = viewModelScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // While the base class reports busy, the click is dropped and not queued.
        if (isBusy) {
            LutLog.i(LOGGER_TAG, "onZoneAssignedClicked ignored due to being busy.")
            return
        }

        // Picks the first device model, in section order, that DeviceUtils does not report as
        // claimed. An empty section, or one whose devices are all claimed, ends with a log line
        // and no claim.
        val nextAvailableDevice =
            sectionViewModel.deviceModels.firstOrNull { !DeviceUtils.isClaimed(it.device) }
        if (nextAvailableDevice == null) {
            LutLog.i(
                LOGGER_TAG,
                "No devices left to assign for section ${sectionViewModel.name}"
            )
            return
        }
        // wasZoneShortcut true travels through claimDevice into the repo's handleClaim.
        handleSelectedDevice(nextAvailableDevice.device, true, coroutineScope, coroutineDispatcher)
    }

    /**
     * Start Scanning RSSI values every one sec
     */
    @Suppress("unused")
    @OptIn(AlphaFeatureExperimental::class)
    @JvmOverloads
    fun startScanningRSSI(
        coroutineScope: CoroutineScope = viewModelScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // periodicLaunch runs the block every TIME_PERIOD (1000 ms) on the given dispatcher.
        // readRssi answers through the callback, which logs the value and maps it with
        // onRSSIUpdate. A tick with no current selection, or no BLE device on it, only logs.
        scanRSSIJob = coroutineScope.periodicLaunch(
            TIME_PERIOD,
            coroutineDispatcher,
        ) {
            deviceSelector.current?.let {
                it.bleDevice?.let { ii ->
                    ii.readRssi(object : RSSIInterface {
                        override fun read(rssi: Int) {
                            LutLog.d(LOGGER_TAG, "" + rssi + it)
                            onRSSIUpdate(rssi)
                        }
                    })
                } ?: LutLog.d(LOGGER_TAG, "LutBleDevice not found")
            } ?: LutLog.d(LOGGER_TAG, "Current device tracker not found")
        }
    }

    /**
     * Shows the loading indicator, claims the device through the command repository and
     * hides the loading indicator afterwards
     *
     * @param bleDevice
     * @param device
     * @param wasZoneShortcut
     * @param coroutineScope
     * @param coroutineDispatcher
     */
    @VisibleForTesting
    fun claimDevice(
        bleDevice: LutBleDevice,
        device: Device,
        wasZoneShortcut: Boolean,
        coroutineScope: CoroutineScope = viewModelScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    ) {
        // Show-loading is posted before the coroutine is launched, so the indicator is requested
        // at once, even if the dispatcher starts the claim later.
        _loadingEvent.postValue(
            ConsumableEvent(
                LoadingEvent.ShowLoading(R.string.claiming_in_progress)
            )
        )

        // HideLoading is posted after claimDeviceSuspend has returned, that is, after handleClaim
        // completes.
        coroutineScope.launch(coroutineDispatcher) {
            claimDeviceSuspend(device, bleDevice, wasZoneShortcut)
            _loadingEvent.postValue(ConsumableEvent(LoadingEvent.HideLoading))
        }
    }

    private suspend fun claimDeviceSuspend(
        device: Device,
        bleDevice: LutBleDevice,
        wasZoneShortcut: Boolean,
    ) {
        // handleClaim gets the factory-built trust manager factory and the base class selector.
        // The scope and dispatcher passed here are always viewModelScope and Dispatchers.IO,
        // independent of those given to claimDevice.
        commandHandler.handleClaim(
            device,
            bleDevice,
            wasZoneShortcut,
            trustManagerFactory,
            selector,
            viewModelScope,
            Dispatchers.IO,
        )
    }

    /**
     * Posts a cross assignment alert for [device] when the type of the current BLE device
     * is known.
     *
     * @param device The logical device being activated
     */
    fun confirmCrossAssignmentToClaimLogicalDevice(device: Device) {
        // The actual type comes from the form factor of the current selection. A null form factor
        // is passed when nothing is selected or the selection has no BLE device.
        val actualDeviceType =
            DeviceTypeEnum.getDeviceTypeFromFormFactor(deviceSelector.current?.bleDevice?.formFactor)
        // No alert is posted when the actual type is Unknown. A logical device without a type of
        // its own is reported as Unknown in the alert.
        if (actualDeviceType != DeviceTypeEnum.Unknown) {
            _bleCrossAssignmentAlertMutableLiveData.postValue(
                ConsumableEvent(
                    BleCrossAssignmentAlertData(
                        device.deviceType ?: DeviceTypeEnum.Unknown,
                        actualDeviceType,
                        device
                    )
                )
            )
        }
    }

    /**
     * Posts [device] as updated once it has been unclaimed
     *
     * @param device
     */
    fun deviceUnclaimed(device: Device) {
        // Called by deviceFoundListener to post the device directly, without going through the
        // repo's event stream.
        _deviceToUpdate.postValue(device)
    }

    val bleCrossAssignmentAlertLiveData: LiveData<ConsumableEvent<BleCrossAssignmentAlertData>>
        get() = _bleCrossAssignmentAlertMutableLiveData

    val bleDeviceRSSIUpdate: LiveData<ConsumableEvent<BleDeviceIndicatorEnum>>
        get() = _bleDeviceRSSIUpdate

    fun getBlePopoverViewModelFactory(
        device: BleViewModel.BleLogicalDeviceViewModel,
        commandRepo: BleCommandRepo
    ): BlePopoverViewModel.DefaultFactory {
        return BlePopoverViewModel.DefaultFactory(device, selector, commandRepo)
    }

    val claimedOrUnclaimedDevice: LiveData<Device>
        get() = _deviceToUpdate

    /**
     * For every found device, DeviceUtils decides whether a stored claimed status should be
     * cleared. When it returns a Device, the repo updates the database, the change is logged and
     * the device is posted to claimedOrUnclaimedDevice.
     */
    @VisibleForTesting
    internal val deviceFoundListener: OnBleDeviceFoundListener
        get() = object : OnBleDeviceFoundListener {
            override fun onDeviceFound(device: LutBleDevice) {
                DeviceUtils.getDeviceIfShouldRemoveClaimingStatus(device)?.let {
                    commandHandler.successfulBleUnclaimDBUpdate(it)
                    LutLog.d(
                        LOGGER_TAG,
                        "removed claimed status for device ${it.href}"
                    )
                    deviceUnclaimed(it)
                }
            }
        }

    val failedSystemConnectionError: LiveData<ConsumableEvent<AlertDialogDataModel>>
        get() = _failedSystemConnectionError

    val failedToClaimDeviceError: LiveData<ConsumableEvent<LutBleDevice>>
        get() = _failedToClaimDeviceError

    val incompatibleAssignmentAttempted: LiveData<ConsumableEvent<BleAssignmentMismatchErrorData>>
        get() = _incompatibleAssignmentAttempted

    val incompatibleProjectTypeAssignmentAttempted:
            LiveData<ConsumableEvent<BleProjectTypeMismatchErrorData>>
        get() = _incompatibleProjectTypeAssignmentAttempted

    val loadingEvent: LiveData<ConsumableEvent<LoadingEvent>>
        get() = _loadingEvent

    /**
     * should we allow to active an actual device of type A, and wanted B
     *
     * @param formFactor
     * @param wantedType
     * @param actualType
     */
    @VisibleForTesting
    fun isIdentifiedDeviceValidToClaim(
        formFactor: BleFormFactor,
        wantedType: DeviceTypeEnum,
        actualType: DeviceTypeEnum,
    ): Boolean {
        // With bleNoValidationActivation enabled, every combination of form factor and types
        // passes.
        return if (FeatureEngine.bleNoValidationActivation().isEnabled) {
            LutLog.i(
                LOGGER_TAG, "Ignoring validation since, " +
                        "Feature flag bleNoValidationActivation " +
                        "is enabled."
            )
            true
        } else {
            // Otherwise && binds tighter than ||, so the last line is one case: an actual KetraS30
            // may be claimed as a wanted KetraD4R, but not the reverse. Example: known form
            // factor, wanted KetraD4R, actual KetraS30 gives true. Wanted KetraS30 with actual
            // KetraD4R gives false, unless the form factor is UNKNOWN or UNUSED.
            actualType == wantedType ||
                    BleFormFactor.UNKNOWN == formFactor ||
                    BleFormFactor.UNUSED == formFactor ||
                    wantedType == DeviceTypeEnum.AutoDetectKetra ||
                    DeviceTypeEnum.KetraS30 == actualType && DeviceTypeEnum.KetraD4R == wantedType
        }
    }

    /**
     * super.onCleared runs first, then the scan subscription and the polling job are stopped. Both
     * calls are skipped when the value is null.
     */
    override fun onCleared() {
        super.onCleared()
        _deviceSearchSubscription?.dispose()
        scanRSSIJob?.cancel()
    }

    /**
     * Calculation to find the signal strength using RSSI
     */
    fun onRSSIUpdate(rssiValue: Int) {
        // Each range runs from its upper bound down to its lower bound with both ends included, so
        // the bands 0..-50, -51..-60, -61..-75 and -76..-90 meet without gaps. Example: -55 gives
        // MEDIUM and -76 gives POOR. -91, or any positive value, gives NO_SIGNAL.
        val currentRSSIValue: BleDeviceIndicatorEnum = when (rssiValue) {
            in HIGH_UPPER_BOUND downTo HIGH_LOWER_BOUND -> BleDeviceIndicatorEnum.HIGH
            in MEDIUM_UPPER_BOUND downTo MEDIUM_LOWER_BOUND -> BleDeviceIndicatorEnum.MEDIUM
            in WEAK_UPPER_BOUND downTo WEAK_LOWER_BOUND -> BleDeviceIndicatorEnum.WEAK
            in POOR_UPPER_BOUND downTo POOR_LOWER_BOUND -> BleDeviceIndicatorEnum.POOR
            else -> BleDeviceIndicatorEnum.NO_SIGNAL
        }
        // postValue lets this be called from the RSSI callback's thread.
        _bleDeviceRSSIUpdate.postValue(ConsumableEvent(currentRSSIValue))
    }

    /**
     * Reset state for showing a new workflow
     *
     * @param bleWorkflowState
     */
    @Suppress("unused")
    fun resetStateForWorkflow(bleWorkflowState: BleWorkflow) {
        // Resets the deviceSelector passed in the constructor for the given workflow.
        deviceSelector.reset(bleWorkflowState)
    }

    /**
     * Validate that the project type matches the bulb type
     *
     * @param bulbSystemType
     * @param projectProductType
     */
    @VisibleForTesting
    internal fun validateBulbProjectCompatibility(
        bulbSystemType: BleSystemType,
        projectProductType: ProductHelper.ProductType?
    ) = when (bulbSystemType) {
        // Each known bulb system accepts exactly one product type. A null projectProductType fails
        // for all of them except UNUSED, which accepts any project, and any other system type
        // yields false.
        BleSystemType.HOMEWORKS -> projectProductType == ProductHelper.ProductType.HomeWorks
        BleSystemType.ATHENA -> projectProductType == ProductHelper.ProductType.Athena
        BleSystemType.RA -> projectProductType == ProductHelper.ProductType.RadioRA3
        BleSystemType.UNUSED -> true
        else -> false // Sanity Case
    }

    /**
     * Shared by claimLogicalDevice and onZoneAssignedClicked. The checks run in order: busy,
     * current selection, device type, then project compatibility. claimDevice is called only when
     * all of them pass, and each failing check either logs or posts one event.
     */
    private fun handleSelectedDevice(
        element: Device,
        wasZoneShortcut: Boolean,
        coroutineScope: CoroutineScope = viewModelScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        if (isBusy) {
            LutLog.i(LOGGER_TAG, "claimLogicalDevice ignored due to being busy.")
            return
        }

        // Reads the base class selector rather than the deviceSelector field.
        val currentSelection = selector.current
        if (currentSelection == null) {
            LutLog.w(LOGGER_TAG, "claimLogicalDevice called with no current device")
            return
        }

        val actualDevice = currentSelection.bleDevice
        val actualFormFactor = actualDevice.formFactor
        // A logical device without a type counts as Unknown. With a known form factor, the type
        // check then passes only if the actual type also maps to Unknown, or the one KetraS30 case
        // does not apply.
        val wantedDeviceType = element.deviceType ?: DeviceTypeEnum.Unknown
        val actualDeviceType =
            actualFormFactor.let {
                DeviceTypeEnum.getDeviceTypeFromFormFactor(it)
            }
        LutLog.i(
            LOGGER_TAG,
            "claimLogicalDevice actual device: " +
                    "form factor=${actualFormFactor}, " +
                    "and serial number=${actualDevice.serialNumber}"
        )
        LutLog.i(
            LOGGER_TAG,
            "claimLogicalDevice wanted device: " +
                    "type=$wantedDeviceType, " +
                    "name=${element.name} " +
                    "and href=${element.href}"
        )
        LutLog.i(
            LOGGER_TAG,
            "Going to check is Identified Device Valid To Claim, " +
                    "formFactor=$actualFormFactor, wantedType=$wantedDeviceType, " +
                    "actualType=$actualDeviceType"
        )
        if (
            isIdentifiedDeviceValidToClaim(
                actualFormFactor,
                wantedDeviceType,
                actualDeviceType
            )
        ) {
            LutLog.i(LOGGER_TAG, "Identified device is valid, going to claim.")
            val bulbSystemType = actualDevice.systemType
            // Project.load() runs on each claim attempt, on the calling thread, to get the current
            // project's product type.
            val projectProductType = ProductHelper.getProductType(Project.load())

            // A project mismatch posts the bulb system type together with the possibly null
            // product type, so the UI can show both.
            if (validateBulbProjectCompatibility(bulbSystemType, projectProductType)) {
                LutLog.d(LOGGER_TAG, "Claiming device: ${element.name}")
                claimDevice(
                    actualDevice,
                    element,
                    wasZoneShortcut,
                    coroutineScope,
                    coroutineDispatcher
                )
            } else {
                LutLog.d(
                    LOGGER_TAG,
                    "Project and bulb are incompatible. " +
                            "bulb: $bulbSystemType  product type: $projectProductType."
                )
                _incompatibleProjectTypeAssignmentAttempted.postValue(
                    ConsumableEvent(
                        BleProjectTypeMismatchErrorData(bulbSystemType, projectProductType)
                    )
                )
            }
        } else {
            // Reached when the type check fails. An analytics event with reason wrong device type
            // is tagged before the mismatch event is posted.
            LutLog.i(LOGGER_TAG, "Form factor is not unknown and not compatible, notifying UI")
            DradalorAnalytics.tagAnalyticEvent(
                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_claim))
                    .apply {
                        addAttribute(
                            AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                            AnalyticsConstants.getString(R.string.analytics_attr_value_wrong_device_type)
                        )
                    }
            )
            _incompatibleAssignmentAttempted.postValue(
                ConsumableEvent(
                    BleAssignmentMismatchErrorData(
                        wantedDeviceType,
                        actualDeviceType
                    )
                )
            )
        }
    }

    /**
     * With waitTime 0 no coroutine is launched, so this view model neither picks a device nor
     * turns on auto select. The constructor default is WAIT_TIME, 5000 ms.
     */
    private fun initializeScanner() {
        // After the wait time, select the next device if none is selected and turn on auto select.
        if (waitTime != 0L) {
            viewModelScope.launch {
                delay(waitTime)
                // getNext(false) is called only when nothing has been selected by the end of the
                // delay. setAutoSelect(true) runs in both cases.
                if (selector.current == null) {
                    selector.getNext(false)
                }
                selector.setAutoSelect(true)
            }
        }
    }

    companion object {
        /**
         * WAIT_TIME is the default delay in milliseconds before auto selection, and TIME_PERIOD is
         * the RSSI polling interval in milliseconds.
         */
        private const val WAIT_TIME: Long = 5000L
        private const val TIME_PERIOD: Long = 1000
        /**
         * Paired lower and upper bounds of the four RSSI bands matched in onRSSIUpdate. Each upper
         * bound sits one below the next band's lower bound.
         */
        private const val HIGH_LOWER_BOUND = -50
        private const val HIGH_UPPER_BOUND = 0
        private const val MEDIUM_LOWER_BOUND = -60
        private const val MEDIUM_UPPER_BOUND = -51
        private const val WEAK_LOWER_BOUND = -75
        private const val WEAK_UPPER_BOUND = -61
        private const val POOR_LOWER_BOUND = -90
        private const val POOR_UPPER_BOUND = -76
    }
}
