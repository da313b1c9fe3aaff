/*
 * Checks the argument rules of addGeofence on the DraradexLocationProviderApi singleton. Each bad
 * argument throws DraradexSdkRuntimeException with code 500 and a message that names the problem.
 * A call exactly on the limits is accepted and held in mHolders.
 */
package com.draradex.android.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.draradex.android.sdk.DraradexSdkRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK checks a geofence before anything reaches the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DraradexLocationProviderApiTest {
    static final Class<? extends BroadcastReceiver> RECEIVER = BroadcastReceiver.class;

    /**
     * Runs the call, requires the exception, checks its code and returns the message so each case
     * can compare its own text.
     */
    static String refused(Runnable call) {
        DraradexSdkRuntimeException e = assertThrows(DraradexSdkRuntimeException.class, call::run);
        assertEquals(500, e.getCode());
        return e.getMessage();
    }

    @Test
    public void aGeofenceOutsideTheRulesIsRefusedAndAValidOneWaitsForTheService() {
        Context context = ApplicationProvider.getApplicationContext();
        DraradexLocationProviderApi api = DraradexLocationProviderApi.getInstance(context);

        // An id of only whitespace counts as missing.
        assertEquals("Missing parameter: id", refused(() -> api.addGeofence(" ", 40, -75, 100, RECEIVER)));
        // Each limit is broken by a small margin: latitude 90.5, longitude -180.5, radius 49
        // against the 50 m minimum.
        assertEquals("Invalid parameter: latitude", refused(() -> api.addGeofence("home", 90.5, -75, 100, RECEIVER)));
        assertEquals("Invalid parameter: longitude", refused(() -> api.addGeofence("home", 40, -180.5, 100, RECEIVER)));
        assertEquals("radius cannot be less than 50m", refused(() -> api.addGeofence("home", 40, -75, 49, RECEIVER)));
        assertEquals("Missing parameter: receiverClass", refused(() -> api.addGeofence("home", 40, -75, 50, null)));

        // the bounds are inclusive, and the request is queued until the engine's service is bound
        api.addGeofence("home", 90, -180, 50, RECEIVER);
        // Exactly one holder: none of the refused calls left an entry.
        assertEquals(1, api.mHolders.size());
    }
}
