/*
 * Lets the user send the device's time zone and a latitude/longitude to the bridge, asking for
 * location service and permission along the way. onResume calls checkPermissionAndRequestLocation
 * whenever mCheckPermission is set; that method may show a settings or rationale dialog, or calls
 * requestLocation, which runs GetLocationCallable and delivers its result to
 * mOnGetLocationCompleteListener on the UI thread. The Next/Save menu item sets mSaveClicked and
 * either saves at once or fetches the location first; the listener saves when a location arrives
 * after that click. Saving runs SystemUpdateCallable and then moveToNextScreen. The
 * mWaitingForLocation and mSaveClicked flags decide whether a request or a save may start.
 */
package com.dradalor.mmw.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.GetLocationCallable;
import com.dradalor.mmw.business.callables.SystemUpdateCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.LeapTimeOutEnum;
import com.dradalor.mmw.common.utils.LocationUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.view.TextLeftTextRightView;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

/**
 * Class to request time zone and long/lat and save them to the bridge.
 * Will prompt for permission for location access and request if not already enabled.
 */
public class TimeAndLocationActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = TimeAndLocationActivity.class.getSimpleName();

    /**
     * Permission request codes
     */
    private static final int REQUEST_CODE_LOCATION_ACCESS_PERMISSION = 1;

    /**
     * Location utility class.
     */
    private LocationManager mLocationManager = null;
    /**
     * Set by the location listener or, on an emulator, to fixed coordinates; null until then. It
     * decides whether Next saves directly or fetches first, and whether the saved
     * latitude/longitude get values or null.
     */
    private Location mLocation = null;
    /**
     * Row whose value shows the coordinates or a status text such as retrieving or permission
     * denied.
     */
    private TextLeftTextRightView mLatLong = null;

    /**
     * Do we need to check for permission.
     */
    private boolean mCheckPermission = true;
    /**
     * True when this screen is opened from the setup flow.
     */
    private Boolean isFromSetup = false;

    // used to differentiate whether screen is being backgrounded because of setup flow functionality
    // or if the back button was pressed
    private boolean mIsBackPressed = false;

    // true once user clicks save
    private boolean mSaveClicked = false;

    /**
     * Currently waiting for location from Location Manager. Only will ask for it once; to prevent
     * this class from repeatedly asking for location every time the user's search for lat/long
     * results in an error.
     */
    private boolean mWaitingForLocation = false;

    /**
     * Listener for on settings click when the alert is shown to enable location service
     */
    private final DialogInterface.OnClickListener mOnSettingClickListener = (dialog, which) -> {
        // Set before leaving for the system settings screen so that onResume runs the check again
        // when the user comes back.
        mCheckPermission = true;
        AppHelper.openLocationSetting(TimeAndLocationActivity.this);
    };

    /**
     * Listener for on skip click when the alert is shown to enable location service
     */
    private final DialogInterface.OnClickListener mOnSkipClickListener = (dialog, which) -> moveToNextScreen();

    /**
     * Runs on the UI thread because it is passed with UI_THREAD_EXECUTOR; results.get(0) holds
     * either the Location or the error. The waiting flag is cleared first so that a later request
     * or save is not blocked.
     */
    private final OnCompleteListener mOnGetLocationCompleteListener = (results, hasErrors) -> {
        mWaitingForLocation = false;

        if (!hasErrors) {
            // A non-error result that is not a Location changes nothing, so the row keeps showing
            // the retrieving text.
            if (results.get(0) instanceof Location) {
                // Stops onResume from running the permission check again now that a location is
                // known.
                mCheckPermission = false;

                mLocation = (Location) results.get(0);
                LocationUtils.roundLocationLatLong(mLocation, 2);
                LoggingManager.i(LOGGER_TAG, "onLocationChanged, Current Location: Latitude " + mLocation.getLatitude() + " Longitude " + mLocation.getLongitude());

                // For example, latitude 12.34 and longitude -56.78 display as "12.34,\t-56.78".
                mLatLong.setValue(mLocation.getLatitude() + ",\t" + mLocation.getLongitude());

                // if the user clicked the "save" button already but the location just came in, save
                // since the save operation didn't occur before
                if ( mSaveClicked ) {
                    saveTimeZoneAndLocationToBridge();
                }
            }
        } else {
            // A timeout goes to handleTimeout, whose alert button moves on; any other error only
            // logs, hides progress and shows the permission-denied text, leaving mLocation
            // unchanged.
            if (results.get(0) instanceof TimeoutException) {
                handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
            } else {
                LoggingManager.e(LOGGER_TAG, "Location error",  (Exception)results.get(0));
                hideProgressDialog();
                mLatLong.setValue(getString(R.string.lbl_permission_denied));
            }
          }
    };

    /***
     * Checks location permission, and asks for permission if it's not granted.
     * <p/>
     * If the permission has already been granted, issue a location request.
     */
    private void checkPermissionAndRequestLocation() {

        // The emulator path sets fixed coordinates directly, with no permission check and no
        // request, so a later Next saves them at once.
        if (Utils.isRunningOnEmulator()) { //to help while emulating the app and to avoid error in demo
            mLocation = new Location(LocationManager.NETWORK_PROVIDER);
            mLocation.setLatitude(40.52);
            mLocation.setLongitude(-75.38);
            mWaitingForLocation = false;
            mLatLong.setValue(mLocation.getLatitude() + "," + mLocation.getLongitude());
        } else if (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialogForEnablingLocationService();
        } else {
            int fineLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            // The rationale dialog shows when fine permission is denied and either coarse is also
            // denied or a location already exists. Example: fine denied, coarse granted, mLocation
            // null goes to requestLocation; the same with mLocation set shows the dialog.
            if (fineLocationPermissionCheck != PackageManager.PERMISSION_GRANTED &&
                    (coarseLocationPermissionCheck != PackageManager.PERMISSION_GRANTED || mLocation != null)) {

                // OK asks for both permissions under request code 1; the answer arrives in
                // onRequestPermissionsResult.
                showAlertDialog(getString(R.string.btn_title_ok), (dialog, which) ->
                        ActivityCompat.requestPermissions(TimeAndLocationActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_CODE_LOCATION_ACCESS_PERMISSION), null, getString(R.string.alert_message_rationale_location_access));
            } else {

                // if the user is actively coming into the page by clicking "save", show progress
                if ( mSaveClicked ) {
                    // Progress is shown only when a save is pending; the save flow, handleTimeout
                    // or the error branch hides it.
                    showProgressDialog(getString(R.string.lbl_retrieving_location));
                }
                requestLocation();
            }
        }
    }

    /**
     * Outside setup the screen just finishes. In setup, after a back press, it asks first: "set it
     * later" goes to the landing page and "set it now" has no listener here. In setup without a
     * back press it goes straight to the landing page. The flag is reset so that a later call goes
     * directly.
     */
    private void moveToNextScreen() {

        if (isFromSetup) {
            if (mIsBackPressed) {
                mIsBackPressed = false; // reset it
                showAlertDialog(getString(R.string.alert_button_title_set_it_now),
                        null, getString(R.string.alert_button_title_set_it_later),
                        (dialogInterface, i) -> {
                            LoggingManager.d(LOGGER_TAG, "moveToNextScreen - just add device");
                            gotoLandingPageWithClearStack(null);
                        },
                        null,
                        getString(R.string.alert_message_set_time_location));
            } else {
                LoggingManager.d(LOGGER_TAG, "moveToNextScreen - going to home screen");
                gotoLandingPageWithClearStack(null);
            }
        } else {
            LoggingManager.d(LOGGER_TAG, "moveToNextScreen - finishing");
            finish();
        }
    }

    private void requestLocation() {

        // Keeps a single GetLocationCallable outstanding; the flag is set after execute and
        // cleared by the listener.
        if ( mWaitingForLocation )
            return;

        mLatLong.setValue(getString(R.string.lbl_retrieving_location));

        GetLocationCallable callable = new GetLocationCallable(mLocationManager);
        new TaskComposer(callable).execute(mOnGetLocationCompleteListener, TaskComposer.UI_THREAD_EXECUTOR);

        mWaitingForLocation = true;
    }

    private void saveTimeZoneAndLocationToBridge() {

        // still trying to get location update; don't save timezone/location
        if ( mWaitingForLocation ) {
            LoggingManager.d(LOGGER_TAG, "NOT going to update time zone/location; still waiting for location");
            return;
        }

        showProgressDialog(getString(R.string.progress_message_setting_timezone_location));

        LoggingManager.d(LOGGER_TAG, "going to update time zone/location");

        BridgeSystem system = BridgeSystem.load();
        // The zone is the device default's ID read at save time.
        system.setTimeZone(TimeZone.getDefault().getID());

        if (mLocation != null) {
            system.setLatitude(mLocation.getLatitude());
            system.setLongitude(mLocation.getLongitude());
        } else {
            // Without a location, for example after skipping location service, the bridge's
            // coordinates are cleared rather than left as they were.
            system.setLatitude(null);
            system.setLongitude(null);
        }
        SystemUpdateCallable systemUpdateCallable = new SystemUpdateCallable(getApplicationContext(), system);
        TaskComposer composer = new TaskComposer(systemUpdateCallable);

        // On success progress hides and the flow continues; a timeout uses handleTimeout; other
        // errors show the default message and keep the user on this screen.
        composer.execute((results, hasErrors) -> {

            if (!hasErrors) {
                hideProgressDialog();
                moveToNextScreen();
            } else {
                if (results.get(0) instanceof TimeoutException) {
                    handleTimeout(LeapTimeOutEnum.DEFAULT_TIMEOUT);
                } else {
                    hideProgressDialog();
                    showAlertDialog(getString(R.string.timeout_default_message));
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Method to show alert dialog for enabling location service
     */
    private void showDialogForEnablingLocationService() {

        // Progress may already be showing from a pending save, and the dialog must not sit behind
        // it.
        hideProgressDialog();

        showAlertDialog(getString(R.string.btn_title_settings),
                mOnSettingClickListener, getString(R.string.btn_title_cancel),
                mOnSkipClickListener, getString(R.string.alert_title_location_settings),
                getString(R.string.alert_message_location_service_disabled));
    }

    /**
     * Shared by location and save failures; its button uses mOnTimeOutListener, so a failure still
     * lets setup continue through moveToNextScreen.
     */
    @Override
    protected void handleTimeout(LeapTimeOutEnum timeOutEnum) {
        LoggingManager.i(LOGGER_TAG, "LocationTimeout");
        hideProgressDialog();
        showAlertDialog(mOnTimeOutListener, getString(R.string.alert_message_err_setting_timezone));
    }

    /**
     * Listener for on skip click when the alert is shown for issues with setting timezone/location
     */
    private final DialogInterface.OnClickListener mOnTimeOutListener = (dialog, which) -> moveToNextScreen();

    @Override
    protected boolean onBackMenuItemClicked() {
        // Marks the exit as a back press so that, in setup, moveToNextScreen asks for confirmation
        // instead of leaving silently.
        mIsBackPressed = true;
        LoggingManager.d(LOGGER_TAG, "onOptionsItemSelected - home clicked");
        moveToNextScreen();
        return false;
    }

    @Override
    public void onBackPressed() {
        mIsBackPressed = true;
        moveToNextScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LoggingManager.d(LOGGER_TAG, "on Create called");
        setContentView(R.layout.time_and_location_activity); // This sets up the layout for this activity using the .xml res file
        // The "setup_flow" extra chooses the navigation in moveToNextScreen and the menu look in
        // onPrepareOptionsMenu.
        isFromSetup = getIntent().getBooleanExtra("setup_flow", false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mActionBar.setTitle(R.string.header_setup_step_six_time_zone_screen);

        int primaryTextColor = ViewUtils.getColorFromAttributes(this, android.R.attr.textColorPrimary);

        mLatLong = findViewById(R.id.tv_lat_long);
        mLatLong.setLeftTextGravity(Gravity.LEFT);
        mLatLong.setEnabled(true);
        mLatLong.setLayoutPadding(0, 0, 0, 0);
        mLatLong.setWeight(0.3f, 0.7f);
        mLatLong.setRightTextGravity(Gravity.LEFT);
        mLatLong.setLeftTextStyle(Typeface.BOLD);
        mLatLong.setTitle(R.string.lbl_geocode_location);
        // Stays as the permission-denied text until a request replaces it with the retrieving
        // text.
        mLatLong.setValue(getString(R.string.lbl_permission_denied));
        mLatLong.setLeftTextColor(primaryTextColor);
        mLatLong.setRightTextColor(primaryTextColor);

        // Used both for the network-provider check and by GetLocationCallable.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        TextLeftTextRightView timeZoneToApply = findViewById(R.id.tv_time_zone_to_apply);
        timeZoneToApply.setEnabled(true);
        timeZoneToApply.setLayoutPadding(0, 0, 0, 0);
        timeZoneToApply.setWeight(0.3f, 0.7f);
        timeZoneToApply.setLeftTextStyle(Typeface.BOLD);
        timeZoneToApply.setLeftTextGravity(Gravity.LEFT);
        timeZoneToApply.setRightTextGravity(Gravity.LEFT);
        timeZoneToApply.setTitle(R.string.lbl_time_zone);
        timeZoneToApply.setValue(BaseApplication.getTimezone());
        timeZoneToApply.setLeftTextColor(primaryTextColor);
        timeZoneToApply.setRightTextColor(primaryTextColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean onNextMenuItemClicked() {
        LoggingManager.d(LOGGER_TAG, "onOptionsItemSelected - next clicked");

        // Set before branching so that a location arriving later triggers the save from the
        // listener.
        mSaveClicked = true;

        if ( mLocation != null ) {
            saveTimeZoneAndLocationToBridge();
        } else {
            // check permission and retrieve the location first
            checkPermissionAndRequestLocation();
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_next);

        // Outside setup, Next reads as Save and the up arrow becomes a cancel icon tinted with
        // colorPrimary.
        if ( !isFromSetup ) {
            item.setTitle(R.string.btn_title_save);

            Drawable cancelDrawable = ContextCompat.getDrawable(TimeAndLocationActivity.this, R.drawable.ic_menu_cancel);
            cancelDrawable = ViewUtils.multiplyWithColorAttribute(TimeAndLocationActivity.this, cancelDrawable, R.attr.colorPrimary);
            mActionBar.setHomeAsUpIndicator(cancelDrawable);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE_LOCATION_ACCESS_PERMISSION:
                // Checks the permissions' current state instead of grantResults; the request asked
                // for both, so either one granted is enough to fetch.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // With both denied and no rationale to show, a new request would not prompt
                    // again, so the dialog offers app settings and re-arms the check for onResume.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showAlertDialog(getString(R.string.btn_title_settings), (dialog, which) -> {
                                    AppHelper.openAppSetting(TimeAndLocationActivity.this);
                                    mCheckPermission = true;
                                },
                                getString(R.string.btn_title_cancel), (dialog, which) -> moveToNextScreen(),
                                null, getString(R.string.alert_message_location_access_for_bridge_location_denied_permission));
                    } else {
                        // Rationale is still available: the user simply declined this time, so the
                        // flow moves on without a location.
                        moveToNextScreen();
                    }
                } else {
                    requestLocation();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCheckPermission starts true, so the first resume checks; later resumes check only after
        // a settings dialog re-armed it.
        if (mCheckPermission) {
            mCheckPermission = false;
            checkPermissionAndRequestLocation();
        }
    }
}
