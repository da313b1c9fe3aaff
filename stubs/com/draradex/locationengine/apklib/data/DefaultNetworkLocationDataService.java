/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.draradex.locationengine.apklib.util.ServiceUtils;
import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.NetworkLocationDataService;
import com.draradex.logging.LogUtils;

import java.util.Map;

/**
 * Android's NETWORK_PROVIDER fixes, in the engine's format, while the service is started.
 */
public class DefaultNetworkLocationDataService extends NetworkLocationDataService<LocationEngineContext> implements LocationListener {
    static final String TAG = "DefaultNetworkLocationDataService";

    LocationManager mLocationManager;

    public DefaultNetworkLocationDataService(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public boolean isNetworkLocationEnabled() {
        return mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onStart(Map<String, Object> params) {
        LocationManager locationManager = mLocationManager;
        if (locationManager != null) {
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtils.severe(TAG, e);
            }
        }
    }

    @Override
    protected void onStop(Map<String, Object> params) {
        LocationManager locationManager = mLocationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        broadcastNetworkLocationData(ServiceUtils.toNetworkLocationData(TAG, location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
