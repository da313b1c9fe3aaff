/*
 * Hosts the Bluetooth claiming (device activation) flow, swapping its screens as fragments in a
 * single container. The lazily built shared view model wires an activation strategy, a coordinator
 * and a BLE advertiser whose selector keeps only unclaimed devices in claiming mode. onCreate
 * starts that view model and observes it; its events drive loading dialogs, alerts, menu refreshes
 * and navigation to fragments or other activities. System connection calls reach the base class
 * only when the strategy supports them, and connection problems are never passed up.
 */
package com.dradalor.mmw.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.DeviceTracker
import com.dradalor.bluetoothclaiming.interfaces.OnBleScanErrorListener
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.prerequisites.view.ActivationPrerequisitesFragment
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.communication.connection.KMMFeatureContext
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.BleAreaFragment
import com.dradalor.mmw.fragment.BleDeviceSelectorFragment
import com.dradalor.mmw.fragment.DeviceActivationFragment
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.helper.ble.BleAdvertisementWrapper
import com.dradalor.mmw.helper.ble.BleAlertHelper
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.interfaces.IActivationNavigator
import com.dradalor.mmw.interfaces.ITouchReceiver
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.ble.IBleActivationNavigator
import com.dradalor.mmw.presenter.ble.BleSharedScreenViewModel
import com.dradalor.mmw.repositories.ble.BleActivationLeafAreaFetcher
import com.dradalor.mmw.repositories.ble.BleActivationPopupFetcher
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.mmw.repositories.ble.BleAreaHierarchyDataFetcher
import com.dradalor.mmw.repositories.ble.BleCommandRepo
import com.dradalor.mmw.strategy.ble.BleActivationStrategyFactory
import com.dradalor.sharedutils.CollectionFilter
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.unifiedbackend.io.SharedIOManager

@SuppressLint("VisibleForTests")
class BleClaimingActivity : BaseBleActivity(), IActivationNavigator {

    /**
     * Assigned only inside the mViewModel factory block, so reading it before mViewModel is first
     * accessed throws.
     */
    @VisibleForTesting
    lateinit var bleActivationRepo : BleActivationRepo

    /**
     * The factory block runs when mViewModel is first read, which is mViewModel.start() in
     * onCreate; it builds every collaborator the view model receives.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val mViewModel: BleSharedScreenViewModel by viewModels {
        // The intent extra defaults to false when absent; observeViewModel reads the same key
        // again.
        val isConnectionNeeded = intent.getBooleanExtra("proc_connection", false)

        // The coordinator is shared by the strategy, the advertiser setup and the view model.
        val coordinator = BleActivationCoordinator()
        val strategy =
            BleActivationStrategyFactory.getActivationStrategy(applicationContext, isConnectionNeeded, coordinator)

        // The advertiser scans in claiming mode across all device sets, starting from the
        // strategy's first workflow.
        val advertisor = BleAdvertisementWrapper(
            BleMode.CLAIMING_MODE,
            strategy.getStartingWorkflow(),
            BleClaimingDeviceSet.ALL,
            BleScanner(applicationContext, object : OnBleScanErrorListener {
                override fun onBluetoothScanFailed(error: Throwable) {
                    // The scanner is reporting an internal error.
                    LutLog.e(LOGGER_TAG, "Scanner Internal Error", error)
                }

                // Permission failures show a troubleshooting alert whose action opens this app's
                // system settings page.
                override fun onPermissionsErrorEncountered(error: Throwable) {
                    (
                        AlertHelper.getAlertFromModel(
                            this@BleClaimingActivity,
                            BleAlertHelper.getScanErrorTroubleShootingAlert {
                                // Open the app's details page in the system settings
                                startActivity(Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data = Uri.fromParts("package", this@BleClaimingActivity.packageName, null)
                                })
                            }
                        )
                        ).show()
                }
            })
        )

        // The selector is built on the advertiser's aggregator, so only trackers that pass the
        // predicate are offered.
        coordinator.initializeAdvertiser(
            advertisor,
            DeviceSelector(
                advertisor.aggregator,
                CollectionFilter.Predicate<DeviceTracker> { device ->
                    if (device.bleDevice.getBleMode() != BleMode.CLAIMING_MODE) {
                        return@Predicate false
                    }
                    // A serial number with no local record counts as claimable, so the predicate
                    // returns true.
                    val localDevice = Device.loadFromSerialNumber(device.bleDevice.getSerialNumber())
                        ?: return@Predicate true
                    // For example, a claiming-mode device whose stored record is claimed is
                    // rejected.
                    !DeviceUtils.isClaimed(localDevice)
                }
            )
        )

        // The attribute value is null when no system type is known.
        DradalorAnalytics.setProfileAttribute(
            getString(R.string.analytics_profile_system_used_for_activation),
            KMMFeatureContext.systemType()?.name
        )

        bleActivationRepo = BleActivationRepo(BleAreaHierarchyDataFetcher(applicationContext),
            BleActivationPopupFetcher(applicationContext),
            BleActivationLeafAreaFetcher(applicationContext)
        )

        BleSharedScreenViewModel.BleSharedScreenViewModelFactory(
            application,
            BleCommandRepo(strategy, applicationContext), // Command Repo,
            bleActivationRepo,
            strategy,
            coordinator
        )
    }

    /**
     * Returns false without connecting when the strategy does not support a system connection.
     */
    override fun connectAndSubscribe(): Boolean {
        if (mViewModel.activationStrategy.supportSystemConnection()) {
            return super.connectAndSubscribe()
        }

        return false
    }

    /**
     * Subscription and unsubscription follow the same strategy check, so the base class never
     * subscribes for strategies without a connection.
     */
    override fun subscribeForUpdates() {
        if (mViewModel.activationStrategy.supportSystemConnection()) {
            super.subscribeForUpdates()
        }
    }

    override fun unsubscribeFromUpdates() {
        if (mViewModel.activationStrategy.supportSystemConnection()) {
            super.unsubscribeFromUpdates()
        }
    }

    private fun observeViewModel(sharedViewModel: BleSharedScreenViewModel) {
        sharedViewModel.loadingEvent.observeEvent(this) {
            when (it) {
                is LoadingEvent.ShowLoading -> showProgressDialog(getString(it.loadingMessageResId))
                is LoadingEvent.HideLoading -> hideProgressDialog()
            }
        }
        // Each selected area first waits for permissions, then opens the activation details screen
        // when activation V2 is enabled, otherwise the device selector.
        sharedViewModel.selectedArea.observe(this) { bleArea ->
            askForPermissionIfNotGranted {
                // For Activation 2.0 show activation details screen else show selector
                if (FeatureEngine.activationV2().isEnabled) {
                    val isConnectionNeeded = intent.getBooleanExtra("proc_connection", false)
                    replaceFragment(DeviceActivationFragment.newInstance(bleArea.area.name, isConnectionNeeded))
                } else {
                    replaceFragment(BleDeviceSelectorFragment())
                }
            }
        }
        sharedViewModel.navigateToScreenEvent.observeEvent(this) { handleNavigation(it) }
        sharedViewModel.alerts.observeEvent(this) {
            AlertHelper.getAlertFromModel(this, it).show()
        }
        // The menu is rebuilt so it can reflect that every device is claimed.
        sharedViewModel.allDevicesClaimedAlert.observeEvent(this) {
            invalidateOptionsMenu() // rebuilds all menu for the current screen
        }
    }

    /**
     * Registers this activity as the fragment's change listener before the swap; the tag is the
     * class's simple name, e.g. BleAreaFragment.
     */
    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        replaceFragment(fragment, R.id.fragment_container, fragment::class.java.simpleName)
    }

    /**
     * The last fragment in the manager's list gets the event first; if it consumes it, the normal
     * view dispatch is skipped.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val topFragment = supportFragmentManager.fragments.lastOrNull()
        val isTouchConsumed = (topFragment is ITouchReceiver && topFragment.onTouchEventReceived(event))
        return isTouchConsumed || super.dispatchTouchEvent(event)
    }

    /**
     * Wraps the area and name in view models and hands them to the shared view model, which
     * triggers the selectedArea observer.
     */
    override fun goToActivationScreen(name: String, area: Area) {
        mViewModel.onAreaSelected(
            BleAreaViewModel(
                AreaDevicesViewModel(name, area)
            )
        )
    }

    @VisibleForTesting
    fun handleNavigation(screen: IBleActivationNavigator.Screen) {
        // Export sync passes false and start sync passes true to the sync screen; screens not
        // listed are ignored.
        when (screen) {
            IBleActivationNavigator.Screen.HOME -> {
                navigateToHomeScreen()
            }
            IBleActivationNavigator.Screen.PRO_DASHBOARD -> {
                navigateToProDashboardHomeScreen()
            }
            IBleActivationNavigator.Screen.EXPORT_ACTIVATION_SYNC -> {
                navigateToSyncScreen(false)
            }
            IBleActivationNavigator.Screen.START_ACTIVATION_SYNC -> {
                navigateToSyncScreen(true)
            }
            IBleActivationNavigator.Screen.AREA_HIERARCHY -> replaceFragment(BleAreaFragment())
            IBleActivationNavigator.Screen.LOAD_SYSTEM -> replaceFragment(ActivationPrerequisitesFragment())
            else -> {
                // Other screens need no handling in this activity.
            }
        }
    }

    @VisibleForTesting
    fun navigateToHomeScreen() {
        // The null argument is passed unchanged to the landing page navigation.
        gotoLandingPageWithClearStack(null)
    }

    @VisibleForTesting
    fun navigateToProDashboardHomeScreen() {
        val intent = ProDashboardHomeActivity.newIntent(this)
            .apply {
                // CLEAR_TOP drops activities above an existing dashboard instance, and finish()
                // also removes this one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        startActivity(intent)
        finish()
    }

    @VisibleForTesting
    fun navigateToSyncScreen(startingActivation: Boolean = false) {
        startActivity(
            FileImportExportActivity.newIntent(this, startingActivation)
        )
        finish()
    }

    /**
     * Set through onFragmentCreated and used only to route back presses.
     */
    private var currentFragment: BaseFragment? = null

    override fun onFragmentCreated(fragment: BaseFragment) {
        currentFragment = fragment
    }

    /**
     * Connection problems are swallowed here; any other category, or a null problem, goes to the
     * base class.
     */
    override fun onProblemUpdate(problem: IProblem?) {
        if (problem?.problemCategory != IProblem.ProblemCategory.CONNECTION) {
            super.onProblemUpdate(problem)
        }
    }

    /**
     * isHandled is null when the current fragment is absent or not a back listener, and then the
     * default back handling runs.
     */
    override fun onBackPressed() {
        val isHandled = (currentFragment as? OnBackPressListener)?.onBackPressed()
        LutLog.d(LOGGER_TAG, "onBackPressed(): handled explicitly = $isHandled")
        if (isHandled != true) {
            super.onBackPressed()
        }
    }

    /**
     * Keeping the screen on stops the display from sleeping during BLE claiming.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep the screen on while this activity is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.fragment_container_activity)

        // This first access creates the view model and its collaborators, so it must come before
        // observing.
        mViewModel.start()
        observeViewModel(mViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false for configuration changes, so the home screen is refreshed only
        // when the activity is really closing.
        if (isFinishing) {
            SharedIOManager.getInstance().cachedSystem.refreshHomeScreen()
        }
    }
}
