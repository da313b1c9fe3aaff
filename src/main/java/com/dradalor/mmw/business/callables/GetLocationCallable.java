/*
 * Waits on the calling thread for one location fix from the network provider. call prepares a
 * Looper, registers the listener on it, and posts a delayed task that acts as a timeout. The loop
 * runs until the listener gets a fix, the provider is disabled or the delay expires, and each of
 * these quits it. The listener and call share mLocation and mException, and a stored exception is
 * thrown in place of the location. The calling thread must not already have a Looper, because
 * Looper.prepare throws in that case.
 */
package com.dradalor.mmw.business.callables;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class GetLocationCallable implements TimedCallable<Location> {
    private final static String LOGGER_TAG = GetLocationCallable.class.getSimpleName();
    private LocationManager mLocationManager;
    /**
     * Set by the provider-disabled callback or the timeout task; call throws it in preference to
     * returning any location.
     */
    private Exception mException;
    private Location mLocation;

    private final LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            LoggingManager.i(LOGGER_TAG, "onLocationChanged, Current Location: Latitude " + location.getLatitude() + " Longitude " + location.getLongitude());
            mLocation = location;
            // Quitting the Looper ends Looper.loop in call, which then returns this fix.
            Looper.myLooper().quit();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LoggingManager.i(LOGGER_TAG, "Status changed " + provider + " Status:" + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LoggingManager.i(LOGGER_TAG, "Provider Enabled " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LoggingManager.e(LOGGER_TAG, "Provider disabled " + provider);
            // A disabled provider ends the wait with an exception instead of leaving it to run
            // until the timeout.
            mException = new Exception("Provider disabled");
            Looper.myLooper().quit();
        }
    };

    @Override
    public void setParams(final List params) {
        // Nothing to do.
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public Location call() throws Exception {

        try {

            // Run a looper on the calling thread to receive the location updates.
            Looper.prepare();
            // Zero minimum time and distance let the first available update through, and the
            // listener quits the loop on that first update.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener, Looper.myLooper());
            // The loop does not end on the task's timeout, which interrupts this thread, so it
            // ends itself then, with the timeout's exception.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                mException = new TimeoutException("Process time out");
                Looper.myLooper().quit();
            }, getTimeout());
            Looper.loop();
        } finally {
            // Removes the listener whatever the outcome, so the location manager stops calling it
            // after call returns or throws.
            mLocationManager.removeUpdates(mLocationListener);
            Looper.myLooper().quit();
        }

        // The exception is checked before the location, so a timeout or disabled provider is
        // thrown even if a fix was stored earlier.
        if (mException != null) {
            throw mException;
        }

        return mLocation;
    }

    public GetLocationCallable(final LocationManager locationManager) {
        mLocationManager = locationManager;
    }
}
