/*
 * Lets the user pick a home location, either by typing an address into a live geocoder search or
 * by taking the device's current position, and returns the chosen coordinates as the activity
 * result. Each text edit cancels any pending lookup and starts a new one whose results refill the
 * list. The current-location path first checks that a location provider is on, then hands the
 * permission steps to a shared view model: the view model emits request events, the activity
 * answers them by launching the matching launcher, and each launcher reports its result back to
 * the view model. Both paths end in setSelectedLocationResult, which closes the screen.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.LocationListener;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.GeocodeLookupCallable;
import com.dradalor.mmw.common.utils.LocationUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.geofencing.LocationPermissionViewModel;
import com.dradalor.mmw.helper.AlertHelper;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.helper.ConsumableEventObserver;
import com.dradalor.taskframework.TaskComposer;

import kotlin.Unit;

import java.util.List;

/**
 * An activity for using the android.location.Geocoder API to allow user to manually set home location.
 * Includes an autocompleting list of addresses that can be selected from, and has a simple button to
 * use the current location... just in case.
 */
public class GeocodeSearchActivity extends BaseConnectedActivity implements
        LocationListener {
    private TextView mTvUseCurrent = null;
    private Geocoder mGeocoder;
    private ArrayAdapter<Address> mAdapter;
    private TaskComposer mGeocodeLookupAsyncTask = null;
    private LocationPermissionViewModel locationPermissionViewModel;

    /**
     * Launchers are registered as fields, so they are created with the activity, before it starts,
     * as the result API requires; the null check covers a result arriving before onCreate has set
     * the view model.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        if (locationPermissionViewModel != null)
            locationPermissionViewModel.setLocationPermissionResult(this, result, Build.VERSION.SDK_INT);
    });
    private final ActivityResultLauncher<String> backgroundLocationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        if (locationPermissionViewModel != null)
            locationPermissionViewModel.setBackgroundPermissionResult(this, result);
    });
    private final ActivityResultLauncher<IntentSenderRequest> locationAccuracySystemLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), locationAccuracyDialogResult -> {
        if (locationPermissionViewModel != null)
            locationPermissionViewModel.setLocationAccuracySystemDialogResult(locationAccuracyDialogResult);
    });
    private final ActivityResultLauncher<Intent> locationAccuracyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), locationPermissionResult -> {
        if (locationPermissionViewModel != null)
            locationPermissionViewModel.setLocationAccuracyDialogResult(this);
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geocode_search_activity);

        mActionBar.setTitle(getString(R.string.lbl_geocode_location));

        EditText tvAddress;
        ListView lvResults;

        mTvUseCurrent = findViewById(R.id.tv_geocode_use_current);
        tvAddress = findViewById(R.id.et_geocode_address);
        lvResults = findViewById(R.id.lv_geocode_results);

        // Each row shows the first address line and, under a newline, the second line or an empty
        // string when the address has none.
        mAdapter = new ArrayAdapter<Address>(this, android.R.layout.simple_list_item_1) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Address a = getItem(position);
                TextView tvName = v.findViewById(android.R.id.text1);
                String line0 = a.getAddressLine(0);
                String line1 = a.getAddressLine(1);

                tvName.setText(Utils.concat(line0, "\n", line1 == null ? "" : line1));

                return v;
            }
        };

        mGeocoder = new Geocoder(this);
        tvAddress.addTextChangedListener(mTextWatcher);
        lvResults.setAdapter(mAdapter);
        lvResults.setOnItemClickListener(mOnItemClickListener);

        mTvUseCurrent.setOnClickListener(mOnCurrentClickListener);

        locationPermissionViewModel = ViewModelProviders.of(this).get(LocationPermissionViewModel.class);
        observePermissionResults();
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Only the newest query may fill the list: a running lookup is cancelled before a new
            // one starts, and a cancelled lookup's callback skips the adapter. When no geocoder is
            // present, typing does nothing.
            if (CommonUtils.isNotNullOrEmpty(e.toString())) {
                if (Geocoder.isPresent()) {
                    if (mGeocodeLookupAsyncTask != null) {
                        mGeocodeLookupAsyncTask.cancel();
                        mGeocodeLookupAsyncTask = null;
                    }

                    mGeocodeLookupAsyncTask = new TaskComposer(new GeocodeLookupCallable(mGeocoder, e.toString()));
                    // The callback runs on the UI thread executor, so the adapter is changed only
                    // from the main thread.
                    mGeocodeLookupAsyncTask.execute((taskResult, isCancelled) -> {
                        if (!isCancelled) {
                            mAdapter.clear();
                            if (!CommonUtils.isNullOrEmpty(taskResult)) {
                                mAdapter.addAll((List) taskResult);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }, TaskComposer.UI_THREAD_EXECUTOR);
                }
            } else {
                // Cleared text also cancels the lookup in flight, so a late result cannot bring
                // back a list for text that has been deleted.
                if (mGeocodeLookupAsyncTask != null) {
                    mGeocodeLookupAsyncTask.cancel();
                    mGeocodeLookupAsyncTask = null;
                }
                // clear adapter when there is no txt
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Picking a row returns that address's coordinates and finishes the screen at once.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = (adapterView, view, i, l) -> {
        Address a = (Address) adapterView.getItemAtPosition(i);

        setSelectedLocationResult(a.getLatitude(), a.getLongitude());
    };

    private final DialogInterface.OnClickListener mOnSettingClickListener = (dialogInterface, i) -> {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    };

    /**
     * When both the GPS and network providers are off, a dialog offers the system location
     * settings instead of starting the permission flow.
     */
    private final View.OnClickListener mOnCurrentClickListener = view -> {
        final LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            showAlertDialog(getString(R.string.btn_title_settings), mOnSettingClickListener, getString(R.string.btn_title_cancel), null, getString(R.string.alert_title_location_settings), getString(R.string.alert_message_location_service_disabled));
        } else {
            checkLocationPermission();
        }
    };

    private void checkLocationPermission() {
        locationPermissionViewModel.checkPermissions(this, Build.VERSION.SDK_INT);
    }

    /**
     * Each view model event is wrapped in a ConsumableEventObserver; a granted event leads to
     * onAccessGranted, while a denied event shows the app settings dialog only when
     * GeofencingUtils reports the permission as denied.
     */
    private void observePermissionResults() {
        locationPermissionViewModel.getAlerts().observe(this, new ConsumableEventObserver<>(alert -> {
            // No alert is shown once the activity is finishing.
            if (!isFinishing()) {
                AlertHelper.getAlertFromModel(this, alert).show();
            }
        }));
        locationPermissionViewModel.getLocationPermissionRequest().observe(this, new ConsumableEventObserver<>((Observer<String[]>) locationPermissionLauncher::launch));
        locationPermissionViewModel.getBackgroundPermissionRequest().observe(this, new ConsumableEventObserver<>((Observer<String>) backgroundLocationPermissionLauncher::launch));
        locationPermissionViewModel.getLocationAccuracyResolvablePendingIntent().observe(this, new ConsumableEventObserver<>(intent -> {
            IntentSenderRequest request = new IntentSenderRequest.Builder(intent).build();
            locationAccuracySystemLauncher.launch(request);
        }));
        locationPermissionViewModel.getLocationAccuracyPermissionRequest().observe(this, new ConsumableEventObserver<>(aUnit -> { locationAccuracyLauncher.launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)); }));
        locationPermissionViewModel.getPermissionsGranted().observe(this, new ConsumableEventObserver<>(aUnit -> { onAccessGranted(); }));
        locationPermissionViewModel.getPermissionsDenied().observe(this, new ConsumableEventObserver<>(aUnit -> {
            if (GeofencingUtils.checkIfLocationPermissionDenied(this, Build.VERSION.SDK_INT)) {
                showAlertDialog(getString(R.string.btn_title_settings), (dialogInterface, i) -> AppHelper.openAppSetting(this), getString(R.string.btn_title_cancel), null, null, getString(R.string.alert_message_location_access_for_bridge_location_denied_permission));
            }
        }));
    }

    private void onAccessGranted() {
        // The progress bar is hidden in updateCurrentLocation, or by the error callback on
        // failure, in which case the screen stays open.
        findViewById(R.id.current_location_progress_bar).setVisibility(View.VISIBLE);
        // 10000 is passed through unchanged as LocationUtils' wait limit; success returns the
        // location as the result, failure only hides the progress bar.
        LocationUtils.getCurrentLocation(getApplicationContext(), 10000, location -> {
            updateCurrentLocation(location);
            return Unit.INSTANCE;
        }, (ex) -> {
            findViewById(R.id.current_location_progress_bar).setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * The result carries the coordinates as Double extras under "geo_latitude" and
     * "geo_longitude", so these keys must match what the calling screen reads.
     */
    private void setSelectedLocationResult(@NonNull Double latitude, @NonNull Double longitude) {
        Intent data = new Intent();

        data.putExtra("geo_latitude", latitude);
        data.putExtra("geo_longitude", longitude);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        updateCurrentLocation(location);
    }

    private void updateCurrentLocation(Location location) {
        findViewById(R.id.current_location_progress_bar).setVisibility(View.GONE);
        setSelectedLocationResult(location.getLatitude(), location.getLongitude());
    }
}
