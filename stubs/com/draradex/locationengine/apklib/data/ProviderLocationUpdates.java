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
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.LogUtils;

/**
 * One Android location provider's fixes, in the engine's format, handed to a data service's broadcast while started.
 */
class ProviderLocationUpdates implements LocationListener {
    interface Receiver {
        void onLocationData(ModelLocationData locationData);
    }

    final String mTag;
    final String mProvider;
    final Receiver mReceiver;
    final LocationManager mLocationManager;

    ProviderLocationUpdates(Context context, String tag, String provider, Receiver receiver) {
        mTag = tag;
        mProvider = provider;
        mReceiver = receiver;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    boolean isEnabled() {
        return mLocationManager != null && mLocationManager.isProviderEnabled(mProvider);
    }

    @SuppressLint("MissingPermission")
    void start() {
        if (mLocationManager != null) {
            try {
                mLocationManager.requestLocationUpdates(mProvider, 0L, 0f, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtils.severe(mTag, e);
            }
        }
    }

    void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mReceiver.onLocationData(ServiceUtils.toNetworkLocationData(mTag, location));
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
