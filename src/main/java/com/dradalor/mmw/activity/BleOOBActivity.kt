/*
 * Runs a Bluetooth LE out-of-box flow, showing a fragment for each screen the view model reports.
 * The view model comes from a lazy delegate whose factory is given a BleActivationCoordinator.
 * That coordinator is wired to a scanner and to a device selector that keeps only diagnostic-mode
 * advertisements. Setting the place ID, observing the view model and refreshing the menu all
 * happen inside the permission callback in onCreate. onPrepareOptionsMenu then sets which menu
 * items are visible from the current screen's menuOptions.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.interfaces.OnBleScanErrorListener
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.device.DeviceSelectorScreen
import com.dradalor.mmw.common.enums.device.ExitFlow
import com.dradalor.mmw.common.enums.device.OobInstructionsScreen
import com.dradalor.mmw.common.enums.device.OobMenu
import com.dradalor.mmw.common.enums.device.OobScreenFlow
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.ketraOob.BleDeviceOOBSelectorFragment
import com.dradalor.mmw.fragment.ketraOob.BleOOBStepsFragment
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.helper.ble.BleAdvertisementWrapper
import com.dradalor.mmw.helper.ble.BleAlertHelper
import com.dradalor.mmw.presenter.ble.BleOOBViewModel
import com.dradalor.sharedutils.extension.observeEvent

class BleOOBActivity : BaseBleActivity() {
    companion object {
        /**
         * Extra key for the place ID; onCreate reads it back only when the mobileABLEOOB feature
         * is enabled.
         */
        const val PLACE_ID = "place_id"
        /**
         * Tags let onCreate find an already attached fragment, so the same screen is not replaced
         * again.
         */
        const val TAG_STEPS = "steps"
        const val TAG_SELECTOR = "selector"

        /**
         * placeID may be null; the extra is still put, and getString then yields null.
         */
        fun newIntent(context: Context, placeID: String? = null): Intent {
            val intent = Intent(context, BleOOBActivity::class.java)
            intent.putExtra(PLACE_ID, placeID)
            return intent
        }
    }

    /**
     * The lambda runs when the delegate is first read, whether in onCreate or
     * onPrepareOptionsMenu; it supplies the factory the ViewModel store uses when it holds no
     * BleOOBViewModel yet.
     */
    val bleOOBViewModel: BleOOBViewModel by viewModels {
        val bleAdvertisementWrapper = BleAdvertisementWrapper(
            BleMode.DIAGNOSTIC_MODE,
            BleWorkflow.TOUCHLESS,
            BleClaimingDeviceSet.ALL,
            BleScanner(
                applicationContext,
                object : OnBleScanErrorListener {

                    // Scan failures are only logged; the user sees nothing.
                    override fun onBluetoothScanFailed(error: Throwable) {
                        LutLog.e(LOGGER_TAG, "Scanner Internal Error", error)
                    }

                    // Permission errors show a troubleshooting alert whose action opens this app's
                    // system settings page.
                    override fun onPermissionsErrorEncountered(error: Throwable) {
                        AlertHelper.getAlertFromModel(
                            context = this@BleOOBActivity,
                            alertDialogDataModel = BleAlertHelper.getScanErrorTroubleShootingAlert {
                                with(Intent()) {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI
                                    // naming the app, built here from packageName.
                                    data = Uri.fromParts("package", packageName, null)
                                    startActivity(this)
                                }
                            }
                        ).show()
                    }
                }
            )
        )

        // The selector's predicate keeps only devices advertising DIAGNOSTIC_MODE, the same mode
        // the wrapper was built with.
        bleAdvertisementWrapper.aggregator
            .let { advertisementAggregatorMap ->
                val deviceSelector = DeviceSelector(
                    advertisementAggregatorMap,
                    { it.bleDevice.bleMode == BleMode.DIAGNOSTIC_MODE }
                )
                // The coordinator is given both the wrapper and the selector, then passed on to
                // the factory along with this activity as context.
                BleActivationCoordinator().apply {
                    initializeAdvertiser(
                        advertisementWrapper = bleAdvertisementWrapper,
                        deviceSelector = deviceSelector
                    )
                }
            }
            .let { coordinator ->
                BleOOBViewModel.BleOOBViewModelFactory(
                    activationCoordinator = coordinator,
                    context = this@BleOOBActivity
                )
            }
    }


    /**
     * Back always finishes the activity, whatever fragment is showing.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        // The screen stays on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        supportActionBar?.title = getString(R.string.lbl_reset_devices)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The place ID, the observers and the menu refresh are set up only inside this callback.
        askForPermissionIfNotGranted {
            if (FeatureEngine.mobileABLEOOB().isEnabled) {
                // With the feature off, placeIDforAble is left as the view model has it.
                intent.extras?.let { extras -> bleOOBViewModel.placeIDforAble = extras.getString(PLACE_ID) }
            }
            lifecycle.addObserver(bleOOBViewModel)
            bleOOBViewModel.apply {
                // Each screen flow maps to a fragment and tag; ExitFlow finishes the activity and
                // returns early, so no transaction follows.
                oobScreenFlow.observe(this@BleOOBActivity) { screenFlow ->
                    val (fragment, tag) = when (screenFlow) {
                        is OobInstructionsScreen ->
                            BleOOBStepsFragment() to TAG_STEPS
                        is DeviceSelectorScreen ->
                            BleDeviceOOBSelectorFragment() to TAG_SELECTOR
                        ExitFlow -> {
                            finish()
                            return@observe
                        }
                    }
                    // Skips the replace when a fragment with this tag is already attached, for
                    // example when the same screen is emitted twice or after recreation.
                    if (supportFragmentManager.findFragmentByTag(tag) == null)
                        replaceFragment(fragment, R.id.fragment_container, tag)
                }
                // The event carries a string resource ID, resolved to the URL here.
                openUrlEvent.observeEvent(this@BleOOBActivity) { url ->
                    openUri(getString(url))
                }
                ableDiagnostics.observeEvent(this@BleOOBActivity) {
                    showAlertDialog(it)
                }
            }

            // Re-runs onPrepareOptionsMenu so item visibility reflects the screen flow now that
            // observers are in place.
            invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both items are inflated; onPrepareOptionsMenu decides which are shown.
        menuInflater.inflate(R.menu.oob_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menu_oob_steps -> {
                bleOOBViewModel.onOobStepsClicked()
            }
            R.id.menu_oob_troubleshooting -> {
                bleOOBViewModel.onTroubleshootClicked()
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
        // Every branch except else counts as handled.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // While no screen flow has been emitted, the items keep the visibility set in the menu
        // XML.
        bleOOBViewModel.oobScreenFlow.value?.apply {
            menu?.findItem(R.id.menu_oob_steps)?.apply { this.isVisible = menuOptions.contains(OobMenu.OOB_STEPS) }
            menu?.findItem(R.id.menu_oob_troubleshooting)?.apply { this.isVisible = menuOptions.contains(OobMenu.OOB_TROUBLESHOOT) }
        }
        return super.onPrepareOptionsMenu(menu)
    }
}
