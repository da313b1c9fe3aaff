/*
 * Second step of the facade finder, where the user either types a direction by hand or uses the
 * device location. The manual path goes straight to step three. The location path first checks
 * that a location provider is on, then checks for location permission, and asks for it only if
 * neither precise nor approximate access is held. The answer comes back through
 * onRequestPermissionsResult. Every route to step three goes through
 * loadStep3FragmentWithLocationType, which logs the choice and passes on the arguments, the chosen
 * type and the direction listener.
 */
package com.dradalor.mmw.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.FacadeFinderActivity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper

class FacadeFinderStep2Fragment : BaseFragment() {

    /**
     * Not called here; it is only forwarded to step three.
     */
    private var directionChosenListener: FacadeFinderActivity.IDirectionChosenListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.facade_finder_step2_fragment, container, false)

        setHasOptionsMenu(true)
        val ab = (activity as AppCompatActivity).supportActionBar
        ab?.apply {
            show()
            title = resources.getString(R.string.lbl_orient_phone)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(null)
        }

        view.findViewById<TextView>(R.id.tv_manually_enter_direction).setOnClickListener {
            // Manual entry skips the provider and permission checks entirely.
            loadStep3FragmentWithLocationType(FacadeFinderStep3Fragment.LocationTypeEnum.ManuallyEnterDirection)
        }

        view.findViewById<TextView>(R.id.btn_use_my_location).setOnClickListener {
            requestLocationPermission()
        }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for other request codes are ignored, so no dialog appears for them.
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // Only the first entry is checked, which is coarse location because of the request
            // order below. An empty array, for example from an interrupted request, falls through
            // to the error dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadStep3FragmentWithLocationType(FacadeFinderStep3Fragment.LocationTypeEnum.UseMyLocation)
            } else {
                showLocationPermissionError()
            }
        }
    }

    private fun loadStep3FragmentWithLocationType(locationTypeEnum: FacadeFinderStep3Fragment.LocationTypeEnum) {
        // Maps the enum to the analytics value: UseMyLocation gives "phone" and every other value
        // gives "manual".
        val choice = if (locationTypeEnum == FacadeFinderStep3Fragment.LocationTypeEnum.UseMyLocation ) {
            getString(R.string.analytics_attr_value_phone)
        } else {
            getString(R.string.analytics_attr_value_manual)
        }
        val event = AnalyticEvent(getString(R.string.analytics_event_facade_finder_location_selection))
        event.addAttribute(
            getString(R.string.analytics_event_facade_finder_location_selection_attr_key_choice),
            choice
        )
        DradalorAnalytics.tagAnalyticEvent(event)

        // This fragment's own arguments are passed on unchanged, together with the chosen type.
        val fragment = FacadeFinderStep3Fragment.newInstance(arguments, locationTypeEnum)
        fragment.setOnDirectionChosenListener(directionChosenListener)
        replaceFragment(fragment)
    }

    private fun requestLocationPermission() {
        // The safe cast gives null if the fragment has no context or the service is not a
        // LocationManager; in that case the tap is only logged.
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager != null) {
            val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // Either provider being on is enough to continue. If both are off, the user only sees
            // the settings prompt and no permission is requested.
            if (!isGPSEnabled && !isNetworkEnabled) {
                getBaseActivity().showAlertDialog(
                        getString(R.string.btn_title_settings), onSettingClickListener,
                        getString(R.string.btn_title_cancel), null,
                        getString(R.string.alert_title_location_settings),
                        getString(R.string.alert_message_location_service_disabled)
                )
            } else {
                // A request is made only when both permissions are missing. For example, if coarse
                // is granted and fine is denied, the code goes directly to step three.
                if (ContextCompat.checkSelfPermission(requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(requireContext(),
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED) {
                    // Coarse is listed first, and the result handler relies on that when it reads
                    // grantResults[0].
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                            LOCATION_PERMISSION_CODE)
                } else {
                    loadStep3FragmentWithLocationType(FacadeFinderStep3Fragment.LocationTypeEnum.UseMyLocation)
                }
            }
        } else {
            // Nothing is shown to the user on this path; the button simply does nothing.
            LutLog.e(LOGGER_TAG, "Unable to create location manager")
        }
    }

    private val onSettingClickListener =
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }

    /**
     * Shown after a denial. Its Settings button opens this app's settings page so the user can
     * grant the permission there, and the dialog has no title.
     */
    private fun showLocationPermissionError() {
        (activity as BaseActivity).showAlertDialog(
                getString(R.string.btn_title_settings),
                { _: DialogInterface?, _: Int -> AppHelper.openAppSetting(activity) },
                getString(R.string.btn_title_cancel),
                null,
                null,
                resources.getString(R.string.alert_message_location_access_for_bridge_location_denied_permission)
        )
    }

    internal fun setOnDirectionChosenListener(directionChosenListener: FacadeFinderActivity.IDirectionChosenListener?) {
        this.directionChosenListener = directionChosenListener
    }

    /**
     * The code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val LOCATION_PERMISSION_CODE = 100
}
