/*
 * Builds the location engine's base and geofence contexts as the application does, registers a 100
 * m "home" geofence at LAT/LNG and starts the geofence data service. The tests then feed it
 * made-up positions set a given number of metres north of the centre. They cover entry and exit
 * reports, fixes too imprecise to decide, stop/start/destroy status callbacks, proximity ranking,
 * the state machine's passing on of ingress breaches, and the network-location runner after the
 * provider switches off. The geofence manager is shared by the whole process, so tearDown removes
 * home. Status listeners on the data service are how the tests wait for its background thread.
 */
package com.draradex.locationengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.draradex.locationengine.apklib.DefaultLocationEngineApplication;
import com.draradex.locationengine.apklib.concurrent.DefaultNetworkLocationRunnerService;
import com.draradex.locationengine.apklib.geofence.LocationEngineGeofenceServiceControllerFactory;
import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineBaseContext;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnable;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceLocationData;
import com.draradex.locationengine.lib.geofence.statemachine.GeofenceStateMachine;
import com.draradex.locationengine.lib.geofence.data.GeofenceDataService;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventEnum;
import com.draradex.locationengine.lib.model.ModelLocationData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine's geofences, set up as the application sets them up, followed over made-up positions.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMonitoringTest {
    /**
     * The centre of home and the point every made-up position is measured from.
     */
    static final double LAT = 40.0;
    static final double LNG = -75.0;

    LocationEngineBaseContext mBaseContext;
    LocationEngineGeofenceContext mGeofenceContext;
    GeofenceDataService mGeofences;
    ModelGeofenceData mHome;

    @Before
    public void setUp() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // What the merged manifest gets from play-services-basement: the engine asks Play services whether it can use them.
        Bundle metaData = new Bundle();
        // The meta-data goes onto the package's application info before the engine is built,
        // because the engine reads it there.
        metaData.putInt("com.google.android.gms.version", 12451000);
        // Robolectric's mutable package info lets the test replace applicationInfo.metaData in
        // place.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        mBaseContext = new DefaultLocationEngineApplication(context).getBaseContext();
        LocationEngineGeofenceContext geofenceContext = mGeofenceContext =
                new LocationEngineGeofenceServiceControllerFactory(mBaseContext, context).getLocationEngineModuleContext();
        // Radius 100 m; the geofence watches both entering and leaving.
        mHome = new ModelGeofenceData("home", LAT, LNG, 100, ModelGeofenceEventEnum.INGRESS_EGRESS.getEvent());
        mHome.setOwner(context.getPackageName());
        geofenceContext.getGeofenceManager().addGeofence(mHome);
        mGeofences = geofenceContext.getGeofenceDataService();
        // the service starts on its own thread
        CountDownLatch started = new CountDownLatch(1);
        // The listener reports the service's on/off state. The latch lets setUp wait for the first
        // report, and setUp fails if none comes within 10 s.
        mGeofences.addLocationEngineServiceComponentStatusListener(on -> started.countDown());
        mGeofences.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        // the geofence manager is one per process
        mGeofenceContext.getGeofenceManager().removeGeofence(mHome);
    }

    /**
     * Dividing by 111,195 turns metres into degrees of latitude, so 2,000 m adds about 0.018°.
     * Longitude stays at LNG, so the distance to the centre is metresNorth.
     */
    static ModelLocationData position(double metresNorth, double accuracy) {
        ModelLocationData position = new ModelLocationData();
        position.setLatitude(LAT + metresNorth / 111_195.0);
        position.setLongitude(LNG);
        position.setAccuracy(accuracy);
        position.setTimestamp(System.currentTimeMillis());
        return position;
    }

    ModelGeofenceData monitor(ModelLocationData position) {
        // Returns the head of the result queue, or null when the queue is empty.
        return mGeofences.monitorGeofences(position, 1.0, 1.0).peek();
    }

    @Test
    public void enteringAndLeavingAreEachReportedOnce() {
        // At the centre with 20 m accuracy, the whole band around the fix lies inside the 100 m
        // radius.
        assertTrue(monitor(position(0, 20)).isIngress());
        ModelGeofenceData stillInside = monitor(position(30, 20));
        assertFalse(stillInside.isIngress());
        assertFalse(stillInside.isEgress());

        // At 2,000 m the band 1,980..2,020 m lies wholly outside, so the geofence reports leaving.
        assertTrue(monitor(position(2_000, 20)).isEgress());
        // once out and far, it is no longer watched
        assertNull(monitor(position(2_500, 20)));

        // Returning near the centre reports entering again, so the geofence was not removed for
        // good while it was unwatched.
        assertTrue(monitor(position(10, 20)).isIngress());
    }

    @Test
    public void aFixTooVagueToTellDecidesNothing() {
        // 120 m north with 50 m accuracy: the band 70..170 m straddles the 100 m radius
        ModelGeofenceData vague = monitor(position(120, 50));
        // Neither flag is set: the fix is inside and outside at once.
        assertFalse(vague.isIngress());
        assertFalse(vague.isEgress());
    }

    @Test
    public void theServiceRunsOnWhenStartedAgainWhileStoppingAndIsDestroyedOnceStopped() throws InterruptedException {
        BlockingQueue<Boolean> statuses = new LinkedBlockingQueue<>();
        AtomicInteger stops = new AtomicInteger();
        // This listener is added next to the one from setUp and receives every later status
        // report.
        mGeofences.addLocationEngineServiceComponentStatusListener(on -> {
            // started again while the first stop is still being handled
            if (!on && stops.incrementAndGet() == 1) mGeofences.start();
            statuses.add(on);
        });
        mGeofences.stop();
        // The statuses arrive in order: off from the stop, then on from the restart made inside
        // the listener.
        assertEquals(false, statuses.poll(10, TimeUnit.SECONDS));
        assertEquals(true, statuses.poll(10, TimeUnit.SECONDS));
        // The restarted service still holds home and reports entering it.
        assertTrue(monitor(position(0, 20)).isIngress());

        mGeofences.stop();
        // The second stop is not followed by a restart.
        assertEquals(false, statuses.poll(10, TimeUnit.SECONDS));
        // destroy stops it once more before it lets go of its geofences
        mGeofences.destroy();
        assertEquals(false, statuses.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void nearbyGeofencesAreRankedByDistance() {
        // home is the only geofence, so it is the only breach returned for a position 1,000 m
        // north with 10 m accuracy.
        List<ModelGeofenceBreachData> near = mGeofences.getGeofenceProximityBreach(position(1_000, 10));
        assertEquals(1, near.size());
        assertEquals("home", near.get(0).getGeofence().getId());
        // 1000 m from the centre: 900 m beyond the edge, less the fix's uncertainty band
        double distance = near.get(0).getDistance();
        assertTrue(distance > 850 && distance < 900);
    }

    @Test
    public void theStateMachinePassesOnAnIngressWithTheBreachesOfGeofencesThatWatchEntering() throws InterruptedException {
        // The engine is set on the base context so that the state machine's output reaches this
        // engine's listeners.
        LocationEngine engine = new LocationEngine(mBaseContext);
        mBaseContext.setLocationEngine(engine);
        BlockingQueue<ModelLocationData> updates = new LinkedBlockingQueue<>();
        engine.addLocationDataUpdateListener((listener, update) -> updates.add(update));

        ModelLocationData at = position(0, 20);
        Queue<ModelGeofenceBreachData> breaches = new LinkedList<>();
        // One geofence per event type, each centred on the position, so every geofence is breached
        // and only its event type decides whether it is passed on.
        for (ModelGeofenceEventEnum event : ModelGeofenceEventEnum.values()) {
            // The id is the event name, so the list of ids at the end names the event types that
            // were kept.
            ModelGeofenceData geofence = new ModelGeofenceData(event.name(), LAT, LNG, 100, event.getEvent());
            geofence.setOwner("owner");
            breaches.add(new ModelGeofenceBreachData(geofence, at, 1.0, 1.0));
        }
        ModelGeofenceLocationData ingress = new ModelGeofenceLocationData(at);
        ingress.setContext("ingress");
        ingress.setGeofenceBreachQueue(breaches);

        GeofenceStateMachine machine = new GeofenceStateMachine(mGeofenceContext);
        // The message is posted by name; the update is picked up from the engine's listener on
        // another thread.
        machine.postMessage(machine, "GEOFENCE_INGRESS_LOCATION", ingress);

        // The update is cast to ModelGeofenceLocationData because it must be the ingress data
        // itself, carrying its context and breach queue.
        ModelGeofenceLocationData update = (ModelGeofenceLocationData) updates.poll(10, TimeUnit.SECONDS);
        assertEquals("ingress", update.getContext());
        List<String> ids = new ArrayList<>();
        for (ModelGeofenceBreachData breach : update.getGeofenceBreachQueue()) {
            ids.add(breach.getGeofence().getId());
        }
        // Only the geofences watching entering survive, in the order the loop added them.
        assertEquals(Arrays.asList("INGRESS_EGRESS", "INGRESS"), ids);
        // Destroying the machine keeps it from outliving the test.
        machine.destroy();
    }

    @Test
    public void aNetworkLocationCheckStillRunsWhenTheNetworkProviderTurnsOffBeforeItIsDue() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        // An action unique to this test, so its broadcasts go only to this runner.
        String action = context.getPackageName() + ".draradex.NETWORK_LOCATION.test";
        DefaultNetworkLocationRunnerService runner = new DefaultNetworkLocationRunnerService(mBaseContext, context, action);
        AtomicInteger runs = new AtomicInteger();
        runner.scheduleNetworkLocationRunnable(new NetworkLocationRunnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }

            @Override
            public void runOnNetworkLocationData(ModelLocationData locationData) {
            }
        }, 3_000);

        // the provider goes off before the check is due, and the alarm waits out the rest (the runner counts wall-clock time)
        context.sendBroadcast(new Intent(action).putExtra(LocationManager.KEY_PROVIDER_ENABLED, false));
        // Robolectric delivers the broadcast only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2_300);
        // A broadcast of the action without the provider extra plays the alarm going off.
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // One run: switching the provider off neither ran the check at once nor cancelled it.
        assertEquals(1, runs.get());
        // Destroying the runner keeps its receiver from outliving the test.
        runner.destroy();
    }
}
