/*
 * Runs a staged BLE readiness check for an Android screen: Bluetooth support and runtime
 * permissions first, then the adapter being switched on, then fine-location permission, and only
 * after that the caller's callback. The ViewModel never touches an Activity. It posts one-shot
 * ConsumableEvents on LiveData (alerts, permission arrays, intents, a location-settings check,
 * cancel) for the UI to observe and act on. The UI must pass activity and permission results back
 * into handleActivityResult and handlePermissionResult, which complete the shared
 * CompletableDeferred gates. checkPermissions awaits those gates in order inside viewModelScope
 * and stops at the first false.
 */
package com.dradalor.mmw.presenter.ble

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.ConsumableEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

class BlePermissionViewModel : ViewModel() {

    /**
     * Request codes tag outgoing requests so their results can be routed back:
     * handleActivityResult branches on REQUEST_ENABLE_BT and REQUEST_ENABLE_LOCATION, and
     * handlePermissionResult branches on REQUEST_ALLOW_LOCATION and REQUEST_ALLOW_BLUETOOTH.
     */
    companion object {
        @VisibleForTesting
        const val REQUEST_ALLOW_LOCATION = 1
        const val REQUEST_ENABLE_LOCATION = 2
        @VisibleForTesting
        const val REQUEST_ENABLE_BT = 3
        @VisibleForTesting
        const val REQUEST_ALLOW_BLUETOOTH = 4
    }

    val cancelEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val alerts = MutableLiveData<ConsumableEvent<AlertDialogDataModel>>()
    /**
     * Pairs an intent with the request code that the UI launches it under, so the outcome can come
     * back through handleActivityResult.
     */
    val permissionRequestIntent = MutableLiveData<ConsumableEvent<Pair<Intent, Int>>>()
    val permissionsRequest = MutableLiveData<ConsumableEvent<Pair<Array<String>, Int>>>()
    /**
     * The listener completes locationPermissionGranted with true only when the observer invokes
     * it, so this gate depends on the UI running the settings check and reporting success.
     */
    val checkLocationSetting = MutableLiveData<ConsumableEvent<OnSuccessListener<LocationSettingsResponse>>>()

    /**
     * Each gate is replaced with a fresh instance on every checkPermissions run, because a
     * CompletableDeferred completes only once and later complete calls are ignored; handlers
     * always complete whichever instance is current.
     */
    var blePermissionGranted = CompletableDeferred<Boolean>()

    var bleEnabled = CompletableDeferred<Boolean>()

    var locationPermissionGranted = CompletableDeferred<Boolean>()

    /**
     * Set by checkPermissions; the Settings buttons in the denial dialogs read it, so they require
     * checkPermissions to have run first.
     */
    private lateinit var settingsIntent: Intent

    @VisibleForTesting
    fun checkBluetoothAdapterSetting(appContext: Context) {
        val bluetoothManager =
            appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // An adapter that is already on passes the gate at once. Otherwise the gate stays pending
        // until handleActivityResult receives REQUEST_ENABLE_BT. This relies on
        // checkBluetoothPermission having already stopped the chain when the adapter is null.
        if (bluetoothManager.adapter.isEnabled) {
            bleEnabled.complete(true)
        } else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            permissionRequestIntent.postValue(ConsumableEvent(Pair(enableBtIntent, REQUEST_ENABLE_BT)))
        }
    }

    @VisibleForTesting
    fun checkBluetoothPermission(appContext: Context) {
        val bluetoothManager =
            appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // The analytics event always records whether an adapter exists; the enabled, advertiser
        // and multi-advertisement attributes are added only when it does. The event is tagged
        // before the support decision, whatever its outcome.
        val event = AnalyticEvent(appContext.getString(R.string.analytics_event_evaluate_ble_feasibility))
        event.addAttribute(appContext.getString(R.string.analytics_attr_has_bluetooth_adapter),
            (bluetoothAdapter != null).toString())
        if (bluetoothAdapter != null) {
            LutLog.d(LOGGER_TAG, "Adapter Enabled: " + bluetoothAdapter.isEnabled)
            LutLog.d(LOGGER_TAG, "BLE Advertiser: " + bluetoothAdapter.bluetoothLeAdvertiser)
            LutLog.d(LOGGER_TAG, "Multi BLE Advertiser: ${bluetoothAdapter.isMultipleAdvertisementSupported}")
            event.addAttribute(appContext.getString(R.string.analytics_attr_bluetooth_adapter_enabled),
                bluetoothAdapter.isEnabled.toString())
            event.addAttribute(appContext.getString(R.string.analytics_attr_has_ble_advertiser),
                (bluetoothAdapter.bluetoothLeAdvertiser != null).toString())
            event.addAttribute(appContext.getString(R.string.analytics_attr_multiple_advertisements_supported),
                bluetoothAdapter.isMultipleAdvertisementSupported.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(event)

        // Support fails when there is no adapter, or when the adapter is on but has no LE
        // advertiser. The advertiser is judged only while Bluetooth is on, since Android returns
        // no advertiser when Bluetooth is off. Example: adapter off gives no verdict here, and the
        // chain goes on to prompt for enabling.
        if (bluetoothAdapter == null || (bluetoothAdapter.isEnabled && bluetoothAdapter.bluetoothLeAdvertiser == null)) {
            alerts.postValue(ConsumableEvent(AlertDialogDataModel(null, R.string.alert_message_bluetooth_not_supported)))
            blePermissionGranted.complete(false)
        } else {
            if (hasBluetoothPermission(appContext, Build.VERSION.SDK_INT)) {
                blePermissionGranted.complete(true)
            } else {
                // All three permissions are requested together under one code, and
                // blePermissionGranted stays pending until handlePermissionResult reports back.
                val permissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT)
                permissionsRequest.postValue(ConsumableEvent(Pair(permissions, REQUEST_ALLOW_BLUETOOTH)))
            }
        }
    }

    @VisibleForTesting
    fun checkLocationPermission(appContext: Context) {
        // isLocationEnabled tests the fine-location permission, not the location service. When it
        // is granted, the UI is asked to run the settings check. Otherwise a rationale dialog is
        // shown, and only its OK button requests the permission.
        if (isLocationEnabled(appContext)) {
            checkLocationSetting.postValue(
                ConsumableEvent(OnSuccessListener<LocationSettingsResponse> { locationPermissionGranted.complete(true) })
            )
        } else {
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                permissionsRequest.postValue(ConsumableEvent(Pair(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_ALLOW_LOCATION)))
            }
            val alertDialogModel = AlertDialogDataModel(
                null,
                R.string.alert_message_ble_location_rationale,
                R.string.btn_title_ok,
                positiveListener
            )
            alerts.postValue(ConsumableEvent(alertDialogModel))
        }
    }

    @VisibleForTesting
    fun hasBluetoothPermission(appContext: Context, sdkVersion: Int): Boolean {
        // These Bluetooth runtime permissions do not exist at API 30 (R) and below, so they count
        // as granted. Example: 30 returns true without a check; 31 requires all three grants. The
        // level is taken as a parameter, so any value can be passed in.
        if (sdkVersion <= Build.VERSION_CODES.R) {
            return true
        }

        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_SCAN) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_ADVERTISE) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED
    }

    @VisibleForTesting
    fun isLocationEnabled(appContext: Context): Boolean {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun checkPermissions(appContext: Context, permissionGrantedCallback: (() -> Unit)?) {
        // The app-details settings page for this package, which the denial dialogs offer as their
        // positive action.
        settingsIntent = Intent().also {
            it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", appContext.packageName, null)
            it.data = uri
        }
        // Each gate suspends the coroutine until some handler completes it, and a false value ends
        // the run silently. The coroutine is cancelled with viewModelScope when the ViewModel is
        // cleared.
        viewModelScope.launch {
            // Fresh gates keep a value completed in an earlier run from passing straight through
            // this run.
            blePermissionGranted = CompletableDeferred()
            bleEnabled = CompletableDeferred()
            locationPermissionGranted = CompletableDeferred()
            checkBluetoothPermission(appContext)
            if (!blePermissionGranted.await()) {
                return@launch
            }

            checkBluetoothAdapterSetting(appContext)
            if (!bleEnabled.await()) {
                return@launch
            }

            checkLocationPermission(appContext)
            if (!locationPermissionGranted.await()) {
                return@launch
            }

            // Reached only after all three gates have completed with true.
            permissionGrantedCallback?.invoke()
        }
    }

    fun handleActivityResult(appContext: Context, requestCode: Int, resultCode: Int) {
        when (requestCode) {
            // The user's answer to the enable-Bluetooth prompt. Any result other than OK shows an
            // error and fails the gate, which ends the chain before the location step.
            REQUEST_ENABLE_BT -> {
                if (resultCode == Activity.RESULT_OK) {
                    bleEnabled.complete(true)
                } else {
                    alerts.postValue(
                        ConsumableEvent(
                            AlertDialogDataModel(
                                R.string.alert_title_error,
                                R.string.alert_message_ble_not_turned_on,
                                R.string.btn_title_ok
                            )
                        )
                    )
                    bleEnabled.complete(false)
                }
            }
            REQUEST_ENABLE_LOCATION -> {
                // Only a refusal is handled; an OK result completes nothing here, leaving the gate
                // to the checkLocationSetting listener.
                if (resultCode != Activity.RESULT_OK) {
                    alerts.postValue(
                        ConsumableEvent(
                            AlertDialogDataModel(
                                R.string.alert_title_error,
                                R.string.alert_message_ble_location_rationale,
                                R.string.btn_title_ok
                            )
                        )
                    )
                    locationPermissionGranted.complete(false)
                }
            }
        }
    }

    fun handlePermissionResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_ALLOW_LOCATION -> {
                // Only the first entry is read because a single permission was requested. A grant
                // follows the same settings-check path as an already granted permission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSetting.postValue(
                        ConsumableEvent(OnSuccessListener<LocationSettingsResponse> { locationPermissionGranted.complete(true) })
                    )
                } else {
                    // On denial the gate is not completed. Settings opens the app-details page
                    // under REQUEST_ALLOW_LOCATION, and Cancel posts cancelEvent for the UI.
                    val positiveListener = DialogInterface.OnClickListener { dialog, _ ->
                        permissionRequestIntent.postValue(ConsumableEvent(Pair(settingsIntent, REQUEST_ALLOW_LOCATION)))
                        dialog.dismiss()
                    }
                    val negativeListener = DialogInterface.OnClickListener { dialog, _ ->
                        cancelEvent.postValue(ConsumableEvent(Unit))
                        dialog.dismiss()
                    }
                    val alertDialogModel = AlertDialogDataModel(
                        R.string.alert_title_error,
                        R.string.alert_message_ble_location_rationale,
                        R.string.btn_title_settings,
                        positiveListener,
                        R.string.btn_title_cancel,
                        negativeListener
                    )
                    alerts.postValue(ConsumableEvent(alertDialogModel))
                }
            }
            REQUEST_ALLOW_BLUETOOTH -> {
                // An empty grantResults, as from an interrupted request, counts as a denial.
                if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                    // Any non-granted entry counts as a denial; for example [0, -1, 0] shows this
                    // dialog. blePermissionGranted stays pending, and the user can open settings
                    // or cancel.
                    val positiveListener = DialogInterface.OnClickListener { dialog, _ ->
                        permissionRequestIntent.postValue(ConsumableEvent(Pair(settingsIntent, REQUEST_ALLOW_BLUETOOTH)))
                        dialog.dismiss()
                    }
                    val negativeListener = DialogInterface.OnClickListener { dialog, _ ->
                        cancelEvent.postValue(ConsumableEvent(Unit))
                        dialog.dismiss()
                    }
                    val alertDialogModel = AlertDialogDataModel(R.string.alert_title_error,
                        R.string.lbl_fatal_bluetooth_scanning_error_message,
                        R.string.btn_title_settings,
                        positiveListener,
                        R.string.btn_title_cancel,
                        negativeListener)
                    alerts.postValue(ConsumableEvent(alertDialogModel))
                } else {
                    // Reached only when every one of the requested permissions was granted.
                    blePermissionGranted.complete(true)
                }
            }
        }
    }
}
