/*
 * Adding a geofence while the phone's position can't be known postpones handling of that
 * geofence's events by a minute and leaves its ignore-first-event flag off; the test runs under
 * Robolectric, with no location permission granted.
 */
package com.dradalor.geofencing

import android.content.Context
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.dradalor.geofencing.geofence.DraraDexGeofenceHelper
import com.dradalor.geofencing.persistence.GeofencingPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraraDexGeofenceHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun withoutAKnownPositionTheNewGeofencesEventsWaitForTheIgnoreTime() {
        val before = SystemClock.elapsedRealtime()

        assertTrue(DraraDexGeofenceHelper(context).addGeofence("home", 40.0, -75.0, 100.0))

        // no location permission here, so where the phone is can't be told
        val begin = GeofencingPreferences.getInstance().getTimeToBeginHandlingGeofenceEvents(context, "home")
        // Robolectric's clock stands still unless a test moves it, so `before` equals the time the
        // helper read, and the expected start is exactly 60_000 ms past it.
        assertEquals(before + 60_000L, begin)
        // The flag stays false because, with no position known, the helper can't tell whether the
        // phone is already inside the geofence.
        assertFalse(GeofencingPreferences.getInstance().shouldIgnoreFirstEvent(context, "home"))
    }
}
