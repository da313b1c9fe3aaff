/*
 * Base activity for Bluetooth screens that routes permission and location-setting work through a
 * BlePermissionViewModel. onCreate subscribes to the view model's event streams and turns each one
 * into a platform action: showing an alert, launching an intent, requesting permissions, checking
 * location settings or finishing. The outcomes of those actions come back through
 * onRequestPermissionsResult and onActivityResult, which hand them to the view model with their
 * request codes. While the activity is resumed, a broadcast receiver watches the Bluetooth adapter
 * and reruns the permission check if the adapter switches off.
 */
package com.dradalor.mmw.activity

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AlertHelper
import com.dradalor.mmw.presenter.ble.BlePermissionViewModel
import com.dradalor.sharedutils.extension.observeEvent

abstract class BaseBleActivity : BaseConnectedActivity() {

    /**
     * viewModels() scopes the view model to this activity, so its state survives configuration
     * changes such as rotation.
     */
    private val permissionViewModel: BlePermissionViewModel by viewModels()

    companion object {
        // Request code passed to startResolutionForResult; the resulting onActivityResult call
        // carries it on to handleActivityResult.
        private const val REQUEST_LOCATION = 0x2
    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // The state is read from the default adapter rather than from the intent's extras.
                // Only STATE_OFF starts a new check; every other transition is ignored.
                val state = BluetoothAdapter.getDefaultAdapter().state
                if (state == BluetoothAdapter.STATE_OFF) {
                    LutLog.e(
                        LOGGER_TAG,
                        "bluetooth has been turned off! - asking to turn back on"
                    )
                    // No callback is passed here, so nothing extra runs once the permissions are
                    // confirmed again.
                    this@BaseBleActivity.askForPermissionIfNotGranted()
                }
            }
        }
    }

    override fun updateTheme() {}

    /**
     * The transaction is committed without addToBackStack, so pressing Back does not restore the
     * replaced fragment.
     */
    override fun replaceFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, fragment)
            commit()
        }
    }

    protected fun askForPermissionIfNotGranted(
        permissionGrantedCallback: (() -> Unit)? = null
    ) {
        // The optional callback is handed to the view model, which decides whether and when to
        // invoke it.
        permissionViewModel.checkPermissions(applicationContext, permissionGrantedCallback)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means Bluetooth changes are seen only
        // while the activity is in the foreground.
        registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(bluetoothStateReceiver)
    }

    /**
     * Runs when the app requests explicit access from the user
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the request code lets the view model match these grant results to the request it
        // issued.
        permissionViewModel.handlePermissionResult(requestCode, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        permissionViewModel.handleActivityResult(applicationContext, requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each subscription below turns one view-model event into a call that needs an Activity,
        // such as starting an activity for a result or requesting permissions.
        permissionViewModel.alerts.observeEvent(this) { alert ->
            val alertDialog = AlertHelper.getAlertFromModel(this, alert)
            alertDialog.show()
        }
        permissionViewModel.permissionRequestIntent.observeEvent(this) { (intent, code) ->
            startActivityForResult(intent, code)
        }
        permissionViewModel.permissionsRequest.observeEvent(this) { (permissions, code) ->
            ActivityCompat.requestPermissions(this, permissions, code)
        }
        permissionViewModel.checkLocationSetting.observeEvent(this) { onSuccessListener ->
            checkLocationSetting(onSuccessListener)
        }
        permissionViewModel.cancelEvent.observeEvent(this) {
            // A cancel event closes this activity entirely.
            finish()
        }
    }

    @Suppress("DEPRECATION")
    private fun checkLocationSetting(
        onSuccessListener: OnSuccessListener<LocationSettingsResponse>
    ) {
        // A high-accuracy request with a 10000 ms interval is built only to ask whether current
        // settings would allow it; no location updates are started.
        val locationRequest: LocationRequest =
            LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 10000).build()

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        // A resolvable failure shows the system settings dialog, and its outcome arrives in
        // onActivityResult with REQUEST_LOCATION. Any other failure does nothing, so
        // onSuccessListener is not called.
        task.addOnFailureListener(this) { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    exception.startResolutionForResult(
                        this@BaseBleActivity,
                        REQUEST_LOCATION
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
        // Passing the activity ties the listener to its lifecycle, so the listener is removed when
        // the activity stops.
        task.addOnSuccessListener(this, onSuccessListener)
    }

}
