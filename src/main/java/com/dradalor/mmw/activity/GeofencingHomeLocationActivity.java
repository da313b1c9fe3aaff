/*
 * Shows the saved home geofence on a map, lets the user change its radius with a slider and change
 * its centre by opening GeocodeSearchActivity. The radius is stored in meters, while the slider
 * moves in 100-foot steps from 1000 to 10000 feet. A home coordinate of 0 means no location is
 * set. The map is redrawn only once both the map and a non-zero location exist, and changes are
 * written to the stored geofence when a new location comes back and again on back press.
 */
package com.dradalor.mmw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.common.utils.LocationUtils;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.unifiedbackend.utility.CountryEnum;

public class GeofencingHomeLocationActivity extends BaseConnectedActivity implements OnMapReadyCallback {
    private static final String LOGGER_TAG = GeofencingHomeLocationActivity.class.getSimpleName();

    /**
     * The radius is kept in meters, while the slider works in feet.
     * Default value is 1000 feet ~ 304.8 meters
     */
    public static final double DEFAULT_RADIUS = 304.8;
    private static final int MIN_RADIUS = 1000;
    private static final int MAX_RADIUS = 10000;
    private static final int RADIUS_STEP = 100;
    private LutGeofence mLutGeofence = null;
    private GoogleMap mMap = null;
    private double mRadius, mHomeLatitude, mHomeLongitude;
    private TextView mRadiusText = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Location location = LocationUtils.parseLocationResult(data);

            if (location == null) {
                LutLog.i(LOGGER_TAG, "No location found");
                return;
            }

            mHomeLatitude = location.getLatitude();
            mHomeLongitude = location.getLongitude();

            mLutGeofence.setLatitude(mHomeLatitude);
            mLutGeofence.setLongitude(mHomeLongitude);
            mLutGeofence.insert();

            goToGeofenceOnMap(true);
            setResult(RESULT_OK);
        } else if (mHomeLatitude == 0 && mHomeLongitude == 0) {
            //There was no home location set before, and we get result without home location
            //so cancel this activity
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only stores the record when both coordinates are non-zero, so backing out without a home
        // location writes nothing.
        if (mHomeLatitude != 0 && mHomeLongitude != 0) {
            mLutGeofence.setLatitude(mHomeLatitude);
            mLutGeofence.setLongitude(mHomeLongitude);
            mLutGeofence.setRange(mRadius);
            mLutGeofence.insert();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofencing_home_location_activity);

        mActionBar.setTitle(getString(R.string.header_set_home_location));

        SeekBar upc = null;

        mLutGeofence = LutGeofence.load();

        // A geofence without a saved range starts at DEFAULT_RADIUS.
        mRadius = (mLutGeofence.getRange() != null) ? mLutGeofence.getRange() : DEFAULT_RADIUS;

        mRadiusText = findViewById(R.id.tv_geofence_radius_info);
        upc = findViewById(R.id.slider_geofence_radius);

        MapFragment mf = (MapFragment) getFragmentManager().findFragmentById(R.id.home_location_map);

        double min = MIN_RADIUS;
        //max is 10000 feet
        double max = (MAX_RADIUS - min) / RADIUS_STEP;
        upc.setMax((int) max);
        upc.setProgress((int) ((feetFromMeters(mRadius) - min) / RADIUS_STEP));

        updateRadiusText();
        upc.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                goToGeofenceOnMap(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /* No Op */
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns a step back into meters, for example progress 45 gives 1000 + 4500 = 5500
                // ft, about 1676.4 m; the circle is drawn without fill while the thumb moves and
                // filled again on release.
                mRadius = metersFromFeet(MIN_RADIUS + (progress * RADIUS_STEP));
                updateRadiusText();
                goToGeofenceOnMap(false);
            }
        });
        updateLocation();
        mf.getMapAsync(this);
        final Button changeLoc = findViewById(R.id.btn_change_home_location);
        changeLoc.setBackground(ThemeResourceProvider.getButtonSelector(getApplicationContext()));
        changeLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toMapSearch = new Intent(GeofencingHomeLocationActivity.this,
                        GeocodeSearchActivity.class);
                startActivityForResult(toMapSearch, 0);
            }
        });

        // With no saved home the user is asked right away: yes opens the search screen, no closes
        // this one. With a home already saved, RESULT_OK is set up front.
        if (mLutGeofence.getLatitude() == null) {
            showAlertDialog(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeLoc.callOnClick();
                }
            }, getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, getString(R.string.header_set_home_location), getString(R.string.alert_message_set_home_location));
        } else {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        goToGeofenceOnMap(true);
    }

    /**
     * Draws nothing while either coordinate is zero or the map has not arrived through onMapReady.
     */
    private void goToGeofenceOnMap(boolean fillCircle) {
        // the map may not be ready yet
        if (mHomeLatitude == 0 || mHomeLongitude == 0 || mMap == null) {
            return;
        }

        LatLng loc = new LatLng(mHomeLatitude, mHomeLongitude);
        // Zoom falls one level each time the radius doubles from 500 m, which is zoom 15: 1000 m
        // gives 14, and 304.8 m gives about 15.71.
        final float zoom = (float) (15d - (Math.log(mRadius / 500) / Math.log(2)));

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, zoom));
        // Clearing before redrawing keeps a single marker and circle on the map.
        mMap.clear();

        mMap.addMarker(new MarkerOptions().position(loc));

        CircleOptions c = new CircleOptions().center(loc).radius(mRadius);
        Circle circle = mMap.addCircle(c);
        circle.setStrokeColor(Color.BLUE);

        if (fillCircle) {
            circle.setFillColor(Color.argb(100, 0, 0, 255));
        }
    }

    private boolean isMetricUnits() {
        CountryEnum c = CountryUtils.INSTANCE.getCountry(getApplicationContext());
        // Only the three listed country codes show feet; every other country, or none, shows
        // meters.
        return !(c == CountryEnum.US || c == CountryEnum.LR || c == CountryEnum.MM);
    }

    private static double metersFromFeet(double feet) {
        return feet * 0.3048;
    }

    private static double feetFromMeters(double meters) {
        return meters / 0.3048;
    }

    private void updateLocation() {
        // Re-reads the stored record so the screen starts from the saved coordinates.
        mLutGeofence.refresh();
        if (mLutGeofence.getLatitude() != null) {
            mHomeLatitude = mLutGeofence.getLatitude();
            mHomeLongitude = mLutGeofence.getLongitude();
            LoggingManager.i(LOGGER_TAG, "updateLocation" + " using saved home location: " + mHomeLatitude + "====" + mHomeLongitude);
        } else {
            LoggingManager.i(LOGGER_TAG, "updateLocation" + " No location found");
        }
    }

    private void updateRadiusText() {
        String s;

        if (isMetricUnits()) {
            s = Math.round(mRadius) + " " + getString(R.string.distance_unit_meters);
        } else {
            s = Math.round(feetFromMeters(mRadius)) + " " + getString(R.string.distance_unit_feet);
        }

        mRadiusText.setText(s);
    }
}
