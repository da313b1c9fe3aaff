/*
 * Looks up at most five addresses for a place name, restricted to a latitude and longitude box
 * around the stored bridge system's coordinates.
 */
package com.dradalor.mmw.business.callables;

import android.location.Address;
import android.location.Geocoder;

import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;

public class GeocodeLookupCallable implements TimedCallable<List<Address>> {

    private final Geocoder mGeocoder;
    private final String mLocationName;

    public GeocodeLookupCallable(final Geocoder geocoder, final String locationName) {
        mGeocoder = geocoder;
        mLocationName = locationName;
    }

    @Override
    public void setParams(final List params) {
    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @Override
    public List<Address> call() throws Exception {
        // One degree of padding on each side; a system at latitude 40.0, longitude -75.0 gives a
        // box from 39.0 to 41.0 and from -76.0 to -74.0.
        double paddedDiff = 1.0;
        BridgeSystem system = BridgeSystem.load();
        double minLatitude = system.getLatitude() - paddedDiff;
        double minLongitude = system.getLongitude() - paddedDiff;
        double maxLatitude = system.getLatitude() + paddedDiff;
        double maxLongitude = system.getLongitude() + paddedDiff;
        // The fifth argument caps the results at five; the location name comes from the
        // constructor because setParams does nothing.
        return mGeocoder.getFromLocationName(mLocationName, 5, minLatitude, minLongitude, maxLatitude, maxLongitude);
    }
}
