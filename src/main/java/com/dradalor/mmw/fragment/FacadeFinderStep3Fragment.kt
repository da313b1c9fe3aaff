/*
 * Lets the user choose which way a facade faces on a compass picker, which can follow the device's
 * orientation sensor or be set by hand over a satellite map. newInstance packs the location type
 * with the caller's bundle. onCreateView wires the views, reads those arguments and, when Play
 * Services are available and the type is UseMyLocation, loads the map and centres it on the
 * current position. onResume and onPause attach and detach the sensor listener and forward
 * lifecycle calls to the map. The Next item reports the picked angle through the listener only
 * when it differs from the starting angle, and Back asks before discarding such a change.
 */
package com.dradalor.mmw.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.FacadeFinderActivity
import com.dradalor.mmw.activity.FacadeFinderActivity.IDirectionChosenListener
import com.dradalor.mmw.activity.GeocodeSearchActivity
import com.dradalor.mmw.common.utils.LocationUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.uicomponents.helper.CompassHelper
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CompassPickerView

class FacadeFinderStep3Fragment : BaseFragment(), OnBackPressListener {
    companion object {
        /**
         * Key under which the enum name is stored; onCreateView reads it back to choose the
         * location type.
         */
        private const val EXTRA_LOCATION_TYPE = "location_type"

        /**
         * Lets onActivityResult recognise the result coming back from the address search screen.
         */
        private const val REQUEST_CODE_SEARCH_LOCATION = 1000
        /**
         * Zoom used for every camera move made by moveCameraToLatLong.
         */
        private const val CAMERA_ZOOM_LEVEL = 18f

        @JvmStatic
        fun newInstance(
            bundle: Bundle?,
            locationTypeEnum: LocationTypeEnum
        ): FacadeFinderStep3Fragment {
            // The location type goes in first and the caller's bundle is merged over it, so a
            // caller key of "location_type" would replace it. The same bundle carries
            // "selected_direction" and the last-step title read in onCreateView.
            val args = bundleOf(
                EXTRA_LOCATION_TYPE to locationTypeEnum.name
            ).apply {
                bundle?.let { putAll(it) }
            }
            return FacadeFinderStep3Fragment().apply {
                arguments = args
            }
        }
    }

    /**
     * All lateinit views are assigned in onCreateView; the lifecycle overrides below read mapView
     * and so depend on that having run.
     */
    private lateinit var mapView: MapView

    private lateinit var homeLocationBtn: Button
    private lateinit var turnCompassOnBtn: Button
    private lateinit var txtFacingDirection: TextView
    private lateinit var loadingProgressBar: ProgressBar

    /**
     * Assigned only in onCreateOptionsMenu, which runs because onCreateView calls
     * setHasOptionsMenu(true).
     */
    private lateinit var nextDoneItem: MenuItem
    /**
     * Filled in onCreateView before the menu exists, so onCreateOptionsMenu can apply it as the
     * Next item's title.
     */
    private lateinit var titleRight: String

    private lateinit var compassHelper: CompassHelper
    private lateinit var sensorManager: SensorManager

    /**
     * Stays null until the getMapAsync callback runs; moveCameraToLatLong checks for null to
     * decide whether the map must be loaded first.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Starting angle from the arguments, -1f when the key is absent and null only when there are
     * no arguments. isFacadeAngleChanged compares the picker against it.
     */
    private var initialAngle: Float? = null
    private var directionChosenListener: IDirectionChosenListener? = null
    /**
     * Controls both sensor registration and whether the button that restores sensor-driven
     * selection can ever reappear.
     */
    private var hasDeviceCompassSensor: Boolean = false

    /**
     * Copies the map bearing into the picker as the map turns, so the picker rotates with the map;
     * it falls back to 0 if no camera position is available.
     */
    private val cameraMoveListener = GoogleMap.OnCameraMoveListener {
        val cameraPosition = googleMap?.cameraPosition
        if (cameraPosition != null) {
            compassHelper.setMapRotation(cameraPosition.bearing)
        } else {
            LutLog.e(LOGGER_TAG, " Error while fetching camera angle of google map")
            compassHelper.setMapRotation(0.0f)
        }
    }

    private val sensorEventListener = object : SensorEventListener {
        // The first reading hides the spinner shown in onResume. For the orientation sensor,
        // values[0] is the azimuth in degrees; the header changes only while automatic selection
        // is on.
        override fun onSensorChanged(event: SensorEvent?) {
            event?.let {
                loadingProgressBar.visibility = View.GONE
                compassHelper.setDirectionIndicatorRotation(event.values[0])
                if (compassHelper.automaticSelectionEnabled) {
                    updateFacingHeader(compassHelper.getSelectedIndex())
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * Used by the location-disabled alert to open the system location settings.
     */
    private val onSettingClickListener = DialogInterface.OnClickListener { _, _ ->
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.facade_finder_step3_fragment, container, false)
        setHasOptionsMenu(true)
        val activity = activity as AppCompatActivity

        activity.supportActionBar?.show()
        activity.supportActionBar?.title = resources.getString(R.string.lbl_window_direction)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeAsUpIndicator(
            ViewUtils.multiplyWithColorAttribute(
                activity,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_cancel),
                R.attr.colorPrimary
            )
        )

        // Devices without a compass never register the sensor listener and never show the restore
        // button.
        hasDeviceCompassSensor =
            requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)

        mapView = view.findViewById(R.id.map)
        txtFacingDirection = view.findViewById(R.id.txt_facing_direction)
        homeLocationBtn = view.findViewById(R.id.home_location_btn)
        turnCompassOnBtn = view.findViewById(R.id.turn_compass_on_btn)
        val compassPickerView = view.findViewById<CompassPickerView>(R.id.compass_picker_view)
        loadingProgressBar = view.findViewById(R.id.compass_loading_progress_bar)
        compassHelper = CompassHelper(compassPickerView)
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        homeLocationBtn.setOnClickListener {
            startActivityForResult(
                Intent(activity, GeocodeSearchActivity::class.java),
                REQUEST_CODE_SEARCH_LOCATION
            )
        }
        // Hands the picker back to the sensor; hiding the button also makes setDirectionSelected
        // report the phone compass mode.
        turnCompassOnBtn.setOnClickListener {
            compassHelper.automaticSelectionEnabled = true
            turnCompassOnBtn.visibility = View.INVISIBLE
        }
        // A manual pick on the picker turns off sensor control so later readings do not overwrite
        // the choice; the restore button is offered only when a compass exists.
        compassHelper.compassSelectionChangedListener = {
            updateFacingHeader(compassHelper.getSelectedIndex())
            compassHelper.automaticSelectionEnabled = false
            if (hasDeviceCompassSensor) {
                turnCompassOnBtn.visibility = View.VISIBLE
            }
        }

        // A missing or unrecognised type is only logged; the else branch then treats it as
        // ManuallyEnterDirection, so no map is loaded here.
        val cType = arguments?.getString(EXTRA_LOCATION_TYPE)
        if (cType == null) {
            Log.e(LOGGER_TAG, "LocationType is null")
        }
        val locationType = when (cType) {
            LocationTypeEnum.UseMyLocation.name -> LocationTypeEnum.UseMyLocation
            else -> LocationTypeEnum.ManuallyEnterDirection
        }

        initialAngle = arguments?.getFloat("selected_direction", -1f)
        // The Next label is the fallback both when the key is absent and when there are no
        // arguments at all.
        titleRight = arguments?.getString(
            FacadeFinderActivity.TITLE_AT_LAST_STEP,
            resources.getString(R.string.btn_title_next)
        ) ?: resources.getString(R.string.btn_title_next)

        // Without Play Services, mapView.onCreate is skipped and address search is hidden. In
        // manual mode the map is loaded only later, when a search result calls
        // moveCameraToLatLong.
        if (Utils.checkPlayServices(requireContext())) {
            mapView.onCreate(savedInstanceState)
            if (locationType == LocationTypeEnum.UseMyLocation) {
                loadGoogleMap { loadCurrentLocation() }
            }
        } else {
            homeLocationBtn.visibility = View.INVISIBLE
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.next_menu, menu)
        nextDoneItem = menu.findItem(R.id.menu_next)
        nextDoneItem.title = titleRight
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_next -> {
                // Next is consumed either way, but nothing is reported when the angle is unchanged
                // or either angle is missing.
                if (isFacadeAngleChanged()) {
                    setDirectionSelected()
                }
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner stays visible until the first sensor event arrives; readings are requested
        // at the fastest rate.
        if (hasDeviceCompassSensor) {
            loadingProgressBar.visibility = View.VISIBLE
            sensorManager.registerListener(
                sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST
            )
        }
        // Map lifecycle calls are forwarded only while the map is visible, which loadGoogleMap
        // ensures once a map is requested.
        if (mapView.visibility == View.VISIBLE) mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (hasDeviceCompassSensor) {
            // Mirrors the registration in onResume so the listener is attached only while the
            // fragment is resumed.
            sensorManager.unregisterListener(sensorEventListener)
        }
        if (mapView.visibility == View.VISIBLE) mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mapView.visibility == View.VISIBLE) mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mapView.visibility == View.VISIBLE) mapView.onLowMemory()
    }

    override fun onStop() {
        super.onStop()
        // Picker resources are released only when the fragment is being removed, not on every
        // stop.
        if (isRemoving) {
            context?.let { compassHelper.clearResources(it) }
        }
    }

    override fun onBackPressed(): Boolean {
        // With an unsaved change, the first dialog callback just dismisses and the second closes
        // the screen. Returning true always marks Back as handled.
        if (isFacadeAngleChanged()) {
            val dialog = DiscardChangesDialogFragment.newInstance(
                { dialog, _ -> dialog.dismiss() },
                { _, _ -> finish() }
            )
            dialog.show(requireActivity().supportFragmentManager, LOGGER_TAG)
        } else {
            finish()
        }

        return true
    }

    /**
     * Example: a starting angle of 90f and a picked 135 give true, and a picked 90 gives false.
     * With the -1f default, any picked angle other than -1 counts as a change.
     */
    private fun isFacadeAngleChanged(): Boolean {
        val selectedAngle = compassHelper.getSelectedAngle()
        return if (selectedAngle != null && initialAngle != null) {
            val newAngle = selectedAngle.toFloat()
            var oldAngle = initialAngle!!
            newAngle != oldAngle
        } else {
            false // Nothing to compare when either angle is missing
        }
    }

    /**
     * The map is made visible before loading so the lifecycle guards let calls through. Tilt, the
     * indoor picker and the built-in compass are switched off, and the field is set before the
     * callback so the callback can use it. An initialisation failure is logged, not rethrown.
     */
    private fun loadGoogleMap(mapInitializedListener: (GoogleMap) -> Unit) {
        mapView.visibility = View.VISIBLE
        mapView.getMapAsync { googleMapInstance ->
            googleMapInstance.uiSettings.isTiltGesturesEnabled = false
            googleMapInstance.uiSettings.isIndoorLevelPickerEnabled = false
            googleMapInstance.uiSettings.isCompassEnabled = false
            googleMapInstance.mapType = GoogleMap.MAP_TYPE_SATELLITE

            googleMapInstance.setOnCameraMoveListener(cameraMoveListener)
            googleMap = googleMapInstance

            mapInitializedListener.invoke(googleMapInstance)
        }

        try {
            MapsInitializer.initialize(requireActivity().applicationContext)
        } catch (e: Exception) {
            LutLog.e(
                LOGGER_TAG,
                "Caught exception while trying to initialize google map view: ",
                e
            )
        }
    }

    /**
     * When no map is loaded yet, the camera move is deferred into the load callback, which works
     * because loadGoogleMap assigns googleMap before invoking it.
     */
    private fun moveCameraToLatLong(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        val cameraParameters = CameraPosition.Builder()
            .target(latLng)
            .zoom(CAMERA_ZOOM_LEVEL)
            .build()

        if (googleMap == null) {
            loadGoogleMap {
                googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraParameters))
            }
        } else {
            googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraParameters))
        }
    }

    /**
     * On success the camera is centred on the fix; on failure an alert offers Settings (opening
     * location settings) or Cancel.
     */
    private fun loadCurrentLocation() {
        context?.let {
            LocationUtils.getCurrentLocation(it, 10000, { location ->
                moveCameraToLatLong(location.latitude, location.longitude)
            }, {
                LutLog.e(LOGGER_TAG, "User should have given permission in previous fragment!")
                baseActivity.showAlertDialog(
                    getString(R.string.btn_title_settings),
                    onSettingClickListener,
                    getString(R.string.btn_title_cancel),
                    null,
                    getString(R.string.alert_title_location_settings),
                    getString(R.string.alert_message_location_service_disabled)
                )
            })
        }
    }

    /**
     * Only a successful search result is handled; a result without a location is logged and the
     * camera stays put.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SEARCH_LOCATION) {
            if (resultCode == RESULT_OK) {
                val location = LocationUtils.parseLocationResult(data)
                if (location == null) {
                    LutLog.i(
                        LOGGER_TAG,
                        "No location found"
                    )
                } else {
                    moveCameraToLatLong(location.latitude, location.longitude)
                }
            }
        }
    }

    /**
     * The listener receives the angle from setDirectionSelected; while it is null, a pick is only
     * logged.
     */
    internal fun setOnDirectionChosenListener(directionChosenListener: IDirectionChosenListener?) {
        this.directionChosenListener = directionChosenListener
    }

    enum class LocationTypeEnum {
        UseMyLocation,
        ManuallyEnterDirection
    }

    /**
     * Indices 0 to 7 map clockwise from north to the eight compass labels, so 2 shows east. Any
     * other index shows northwest, and null leaves the text unchanged.
     */
    fun updateFacingHeader(index: Int?) {
        index?.let {
            val titleId = when (it) {
                0 -> R.string.lbl_north
                1 -> R.string.lbl_northeast
                2 -> R.string.lbl_east
                3 -> R.string.lbl_southeast
                4 -> R.string.lbl_south
                5 -> R.string.lbl_southwest
                6 -> R.string.lbl_west
                7 -> R.string.lbl_northwest
                else -> R.string.lbl_northwest
            }
            txtFacingDirection.text = getString(titleId)
        }
    }

    private fun setDirectionSelected() {

        // A visible restore button means the user overrode the sensor, which is reported as manual
        // mode; otherwise phone mode is reported.
        val compassPickerViewUsed =
            if (turnCompassOnBtn.visibility == View.VISIBLE) {
                getString(R.string.analytics_attr_value_manual)
            } else getString(R.string.analytics_attr_value_phone)

        // The analytics event is sent before the angle is checked, so it is recorded even when no
        // angle is available.
        val tag = getString(R.string.analytics_event_facade_finder_facade_determined)
        val event = AnalyticEvent(tag)
        event.addAttribute(
            getString(R.string.analytics_attr_compass_mode_key),
            compassPickerViewUsed
        )

        DradalorAnalytics.tagAnalyticEvent(event)

        val angle = compassHelper.getSelectedAngle()
        if (angle == null) {
            LutLog.e(LOGGER_TAG, " Error in getting angle from compass helper")
            return
        } else {
            // The picker's angle is passed to the listener without conversion.
            if (directionChosenListener != null)
                directionChosenListener!!.onDirectionSelected(angle)
            else
                LutLog.e(LOGGER_TAG, "direction chosen listener is null")
        }
    }

}
