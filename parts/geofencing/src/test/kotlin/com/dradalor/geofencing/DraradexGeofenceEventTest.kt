package com.dradalor.geofencing

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dradalor.geofencing.persistence.GeofencingPreferences
import com.dradalor.geofencing.receiver.DradalorDraradexGeofenceEventReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/**
 * A breach broadcast by the on-device engine, as the app's receiver takes it: the geofence event is
 * scheduled for the worker that passes it on.
 */
@RunWith(RobolectricTestRunner::class)
class DraradexGeofenceEventTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // one worker thread, so a query runs after the work enqueued before it; WorkManager is one per process
        if (!WorkManager.isInitialized()) {
            val thread = Executors.newSingleThreadExecutor()
            WorkManager.initialize(context, Configuration.Builder().setExecutor(thread).setTaskExecutor(thread).build())
        }
        WorkManager.getInstance(context).cancelAllWork().result.get()
    }

    /** The broadcast the engine sends a receiver for one breach of the geofence "home". */
    private fun breach(kind: String) = Intent().putExtra("location", Location("gps").apply {
        latitude = 40.0
        longitude = -75.0
        extras = Bundle().apply {
            putString("context", kind)
            putString("numGeofences", "1")
            putString("g_0", "[\"home\"|\"40.0005\"|\"-75.0\"|\"100\"|\"0\"|\"${context.packageName}\"|\"1.0\"|\"1.0\"]")
        }
    })

    private fun scheduled(): List<WorkInfo> = WorkManager.getInstance(context).getWorkInfosByTag("Geofence Trigger Delay").get()
        .filter { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun anEngineBreachSchedulesTheGeofenceEvent() {
        DradalorDraradexGeofenceEventReceiver().onReceive(context, breach("ingress"))

        val work = scheduled().single()
        assertEquals(setOf("Geofence Trigger Delay", "com.dradalor.geofencing.workmanager.GeofenceWorker"), work.tags)
    }

    @Test
    fun theFirstEnterAfterSettingUpIsDroppedButAnExitIsNot() {
        GeofencingPreferences.getInstance().setIgnoreFirstEvent(context, "home", true)

        DradalorDraradexGeofenceEventReceiver().onReceive(context, breach("ingress"))
        assertTrue(scheduled().isEmpty())
        assertFalse(GeofencingPreferences.getInstance().shouldIgnoreFirstEvent(context, "home"))

        GeofencingPreferences.getInstance().setIgnoreFirstEvent(context, "home", true)
        DradalorDraradexGeofenceEventReceiver().onReceive(context, breach("egress"))
        assertEquals(1, scheduled().size)
    }
}
